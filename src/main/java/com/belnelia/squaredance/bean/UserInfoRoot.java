/*
 * Wraps a user profile response: a result code and message plus one DataBean holding the account
 * and profile fields. Field names copy the JSON keys exactly, capital first letters included, so a
 * parser that matches keys to fields by name fills them directly. Keys the sample shows only as
 * null are typed Object, so their values arrive in whatever form the parser chooses and need a
 * cast or check before use.
 */
package com.belnelia.squaredance.bean;

public class UserInfoRoot {
        /**
         * Data : {...}
         * ResultCode : 1
         * ResultMessage : SUCCESS
         */

        private DataBean Data;
        /**
         * ResultCode 1 with ResultMessage SUCCESS marks a successful call in the sample; a missing
         * key leaves 0 and null.
         */
        private int ResultCode;
        private String ResultMessage;

        /**
         * Returns null when the response carried no Data object, so check it before reading
         * profile fields.
         */
        public DataBean getData() {
            return Data;
        }

        public void setData(DataBean Data) {
            this.Data = Data;
        }

        public int getResultCode() {
            return ResultCode;
        }

        public void setResultCode(int ResultCode) {
            this.ResultCode = ResultCode;
        }

        public String getResultMessage() {
            return ResultMessage;
        }

        public void setResultMessage(String ResultMessage) {
            this.ResultMessage = ResultMessage;
        }

        /**
         * Static nested so it can be created without an outer UserInfoRoot; holds one user's
         * profile as the server returned it.
         */
        public static class DataBean {
            /**
             * ConsultRecordID : null
             * AccountID : 9479
             * AccountLevel : TB
             * AccountType : 15
             * PhotoPath : C:\applicationPath\default.png
             * UserName : 用户名
             * ID : 175
             * SumitType : null
             * Sex : 1
             * Height : 185
             * Introduction : null
             * Birthday : /Date(...)/
             * IsAccept : false
             * IsBindWX : false
             * IsBindQQ : false
             * PhoneNumber : 手机号
             * CountryCode : 86
             * Province : null
             * City : null
             * Ethnicity : null
             * Anamnese :
             * Allergies :
             * GeneticDisease :
             * EducationLevelCode : 0
             * PersonalInsuranceLevel : 0
             * PrimaryInterestID : 0
             * InterestIDs : null
             * NativeProvince : null
             * NativeCity : null
             * Signature : null
             * IsMaster : false
             * IsFirstVisitMedicine : false
             * FollowNum : 0
             * FansNum : 0
             * IsFollowed : false
             * IsLogin : true
             * Birthdays : yyyy-MM-dd
             * Age : 28
             * IDNumber :
             */

            private Object ConsultRecordID;
            /**
             * AccountID and ID are different numbers in the sample, 9479 and 175, so one cannot
             * stand in for the other.
             */
            private int AccountID;
            /**
             * AccountLevel is a short text code, not a number.
             */
            private String AccountLevel;
            /**
             * AccountType holds a numeric code taken unchanged from the response.
             */
            private int AccountType;
            /**
             * PhotoPath keeps the server's text unchanged; the sample value is a Windows file
             * path, not a URL.
             */
            private String PhotoPath;
            private String UserName;
            private int ID;
            private Object SumitType;
            private int Sex;
            /**
             * Height holds whole numbers only; the sample has 185.
             */
            private int Height;
            private Object Introduction;
            /**
             * Birthday keeps the server's raw date text in the /Date(...)/ form shown in the
             * sample; converting it to a date is left to callers.
             */
            private String Birthday;
            private boolean IsAccept;
            /**
             * IsBindWX and IsBindQQ are separate flags, both false in the sample.
             */
            private boolean IsBindWX;
            private boolean IsBindQQ;
            /**
             * PhoneNumber is text, so leading zeros survive; the country code is kept apart as a
             * number, 86 in the sample.
             */
            private String PhoneNumber;
            private int CountryCode;
            /**
             * Province, City, Ethnicity and the native place fields are Object for the same reason
             * as ConsultRecordID: the sample only showed null.
             */
            private Object Province;
            private Object City;
            private Object Ethnicity;
            /**
             * Anamnese, Allergies and GeneticDisease are empty strings in the sample rather than
             * null, so callers may need to treat both as no value.
             */
            private String Anamnese;
            private String Allergies;
            private String GeneticDisease;
            /**
             * These three codes are 0 in the sample, and 0 is also what a missing key leaves, so
             * the two cases cannot be told apart.
             */
            private int EducationLevelCode;
            private int PersonalInsuranceLevel;
            private int PrimaryInterestID;
            /**
             * InterestIDs is Object because the sample only had null; a list in the response
             * arrives in whatever shape the parser builds.
             */
            private Object InterestIDs;
            private Object NativeProvince;
            private Object NativeCity;
            private String Signature;
            private boolean IsMaster;
            private boolean IsFirstVisitMedicine;
            /**
             * FollowNum and FansNum are plain counts; 0 means either none or a missing key.
             */
            private int FollowNum;
            private int FansNum;
            /**
             * IsFollowed is false in the sample, and false is also the default when the key is
             * missing.
             */
            private boolean IsFollowed;
            /**
             * IsLogin is true in the sample; like the other boolean fields it stays false when the
             * key is missing.
             */
            private boolean IsLogin;
            /**
             * Birthdays carries the birthday as yyyy-MM-dd text beside the raw Birthday field;
             * nothing here keeps the two in step.
             */
            private String Birthdays;
            /**
             * Age is sent by the server as a number and is not computed from either birthday field
             * here.
             */
            private int Age;
            /**
             * IDNumber is an empty string in the sample.
             */
            private String IDNumber;

            public Object getConsultRecordID() {
                return ConsultRecordID;
            }

            /**
             * Setters store values as given with no checks, so a parser or caller can write any
             * value, including null for the Object fields.
             */
            public void setConsultRecordID(Object ConsultRecordID) {
                this.ConsultRecordID = ConsultRecordID;
            }

            public int getAccountID() {
                return AccountID;
            }

            public void setAccountID(int AccountID) {
                this.AccountID = AccountID;
            }

            public String getAccountLevel() {
                return AccountLevel;
            }

            public void setAccountLevel(String AccountLevel) {
                this.AccountLevel = AccountLevel;
            }

            public int getAccountType() {
                return AccountType;
            }

            public void setAccountType(int AccountType) {
                this.AccountType = AccountType;
            }

            public String getPhotoPath() {
                return PhotoPath;
            }

            public void setPhotoPath(String PhotoPath) {
                this.PhotoPath = PhotoPath;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public Object getSumitType() {
                return SumitType;
            }

            public void setSumitType(Object SumitType) {
                this.SumitType = SumitType;
            }

            public int getSex() {
                return Sex;
            }

            public void setSex(int Sex) {
                this.Sex = Sex;
            }

            public int getHeight() {
                return Height;
            }

            public void setHeight(int Height) {
                this.Height = Height;
            }

            public Object getIntroduction() {
                return Introduction;
            }

            public void setIntroduction(Object Introduction) {
                this.Introduction = Introduction;
            }

            /**
             * Returns the raw server text; no parsing or formatting happens here.
             */
            public String getBirthday() {
                return Birthday;
            }

            public void setBirthday(String Birthday) {
                this.Birthday = Birthday;
            }

            /**
             * Boolean getters take the form is plus the field name, so IsAccept gives isIsAccept;
             * the setters follow the same set plus field name pattern.
             */
            public boolean isIsAccept() {
                return IsAccept;
            }

            public void setIsAccept(boolean IsAccept) {
                this.IsAccept = IsAccept;
            }

            public boolean isIsBindWX() {
                return IsBindWX;
            }

            public void setIsBindWX(boolean IsBindWX) {
                this.IsBindWX = IsBindWX;
            }

            public boolean isIsBindQQ() {
                return IsBindQQ;
            }

            public void setIsBindQQ(boolean IsBindQQ) {
                this.IsBindQQ = IsBindQQ;
            }

            public String getPhoneNumber() {
                return PhoneNumber;
            }

            public void setPhoneNumber(String PhoneNumber) {
                this.PhoneNumber = PhoneNumber;
            }

            /**
             * Returns the country code as an int, 86 in the sample, with no plus sign.
             */
            public int getCountryCode() {
                return CountryCode;
            }

            public void setCountryCode(int CountryCode) {
                this.CountryCode = CountryCode;
            }

            public Object getProvince() {
                return Province;
            }

            public void setProvince(Object Province) {
                this.Province = Province;
            }

            public Object getCity() {
                return City;
            }

            public void setCity(Object City) {
                this.City = City;
            }

            public Object getEthnicity() {
                return Ethnicity;
            }

            public void setEthnicity(Object Ethnicity) {
                this.Ethnicity = Ethnicity;
            }

            /**
             * Returns the stored text, which may be empty rather than null.
             */
            public String getAnamnese() {
                return Anamnese;
            }

            public void setAnamnese(String Anamnese) {
                this.Anamnese = Anamnese;
            }

            public String getAllergies() {
                return Allergies;
            }

            public void setAllergies(String Allergies) {
                this.Allergies = Allergies;
            }

            public String getGeneticDisease() {
                return GeneticDisease;
            }

            public void setGeneticDisease(String GeneticDisease) {
                this.GeneticDisease = GeneticDisease;
            }

            public int getEducationLevelCode() {
                return EducationLevelCode;
            }

            public void setEducationLevelCode(int EducationLevelCode) {
                this.EducationLevelCode = EducationLevelCode;
            }

            public int getPersonalInsuranceLevel() {
                return PersonalInsuranceLevel;
            }

            public void setPersonalInsuranceLevel(int PersonalInsuranceLevel) {
                this.PersonalInsuranceLevel = PersonalInsuranceLevel;
            }

            public int getPrimaryInterestID() {
                return PrimaryInterestID;
            }

            public void setPrimaryInterestID(int PrimaryInterestID) {
                this.PrimaryInterestID = PrimaryInterestID;
            }

            public Object getInterestIDs() {
                return InterestIDs;
            }

            public void setInterestIDs(Object InterestIDs) {
                this.InterestIDs = InterestIDs;
            }

            public Object getNativeProvince() {
                return NativeProvince;
            }

            public void setNativeProvince(Object NativeProvince) {
                this.NativeProvince = NativeProvince;
            }

            public Object getNativeCity() {
                return NativeCity;
            }

            public void setNativeCity(Object NativeCity) {
                this.NativeCity = NativeCity;
            }

            public String getSignature() {
                return Signature;
            }

            public void setSignature(String Signature) {
                this.Signature = Signature;
            }

            public boolean isIsMaster() {
                return IsMaster;
            }

            public void setIsMaster(boolean IsMaster) {
                this.IsMaster = IsMaster;
            }

            public boolean isIsFirstVisitMedicine() {
                return IsFirstVisitMedicine;
            }

            public void setIsFirstVisitMedicine(boolean IsFirstVisitMedicine) {
                this.IsFirstVisitMedicine = IsFirstVisitMedicine;
            }

            public int getFollowNum() {
                return FollowNum;
            }

            public void setFollowNum(int FollowNum) {
                this.FollowNum = FollowNum;
            }

            public int getFansNum() {
                return FansNum;
            }

            public void setFansNum(int FansNum) {
                this.FansNum = FansNum;
            }

            public boolean isIsFollowed() {
                return IsFollowed;
            }

            public void setIsFollowed(boolean IsFollowed) {
                this.IsFollowed = IsFollowed;
            }

            public boolean isIsLogin() {
                return IsLogin;
            }

            public void setIsLogin(boolean IsLogin) {
                this.IsLogin = IsLogin;
            }

            public String getBirthdays() {
                return Birthdays;
            }

            public void setBirthdays(String Birthdays) {
                this.Birthdays = Birthdays;
            }

            /**
             * Returns the stored age as is; it does not change with the current date.
             */
            public int getAge() {
                return Age;
            }

            public void setAge(int Age) {
                this.Age = Age;
            }

            public String getIDNumber() {
                return IDNumber;
            }

            public void setIDNumber(String IDNumber) {
                this.IDNumber = IDNumber;
            }
        }
    }
