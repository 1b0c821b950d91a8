/*
 * Static helpers that turn raw values (timestamps, counts, flags and codes) into display text,
 * colors and booleans. Each one stands alone and keeps no state, except isMyself, which reads the
 * current account id from the application instance. The two time helpers return an empty string
 * instead of throwing when the time cannot be parsed or lies in the future.
 */
package com.belnelia.squaredance.util;

import android.text.TextUtils;

import com.belnelia.squaredance.KmSquareApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XMLViewControl {



    public static boolean isEmpty(String str) {
        // True for null as well as for an empty string.
        return TextUtils.isEmpty(str);
    }


    public static String isBinding(boolean binding){
        return binding ? "已绑定" : "未绑定";
    }

    /**
     * 根据着目前时间和某一个时间，计算中间的时间差
     *
     * @param strTime 需要计算的时间
     * @return 如果参数有错，返回“”
     */
    public static String computeTimeDiff(String strTime) {
        String strReturn = "";
        try {
            // Parsed in the device's default time zone, so strTime must be local time in exactly
            // this form.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date then = sdf.parse(strTime);
            // A null or unparseable strTime throws inside the try and leaves strReturn empty.
            long lTimeDiff = System.currentTimeMillis() - then.getTime();
            // Each test is strictly greater than, so a boundary value falls to the next smaller
            // unit. Exactly 24 hours gives 24小时前, and 3 days 5 hours gives 3天前 because the
            // division truncates.
            if (lTimeDiff < 0)
                strReturn = "";
            else if (lTimeDiff > 1000L * 60 * 60 * 24 * 365)
                strReturn = "1年前";
            else if (lTimeDiff > 1000L * 60 * 60 * 24 * 180)
                strReturn = "半年前";
            else if (lTimeDiff > 1000L * 60 * 60 * 24 * 90)
                strReturn = "3个月前";
            else if (lTimeDiff > 1000L * 60 * 60 * 24 * 60)
                strReturn = "2个月前";
            else if (lTimeDiff > 1000L * 60 * 60 * 24 * 30)
                strReturn = "1个月前";
            else if (lTimeDiff > 1000L * 60 * 60 * 24 * 15)
                strReturn = "半个月前";
            else if (lTimeDiff > 1000L * 60 * 60 * 24)
                strReturn = (int) (lTimeDiff / (1000L * 60 * 60 * 24)) + "天前";
            else if (lTimeDiff > 1000L * 60 * 60)
                strReturn = (int) (lTimeDiff / (1000L * 60 * 60)) + "小时前";
            else if (lTimeDiff > 1000L * 60)
                strReturn = (int) (lTimeDiff / (1000L * 60)) + "分钟前";
            else
                strReturn = "刚刚";
        } catch (Exception e) {
        }

        return strReturn;
    }
    /**
     * 根据着目前时间和某一个时间，计算中间的时间差，超过两天时返回具体日期时间
     *
     * @param strTime 需要计算的时间
     * @return 如果参数有错，返回“”
     */
    public static String computeTimeDiff2(String strTime) {
        String strReturn = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date then = sdf.parse(strTime);
            long lTimeDiff = System.currentTimeMillis() - then.getTime();
            if (lTimeDiff < 0)
                strReturn = "";
            else if (lTimeDiff > 1000L * 60 * 60 * 24 * 2){
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                strReturn = sdf1.format(then);
            }
            else if (lTimeDiff > 1000L * 60 * 60 * 24)
                strReturn = "昨天";
            else if (lTimeDiff > 1000L * 60 * 60)
                strReturn = (int) (lTimeDiff / (1000L * 60 * 60)) + "小时前";
            else if (lTimeDiff > 1000L * 60)
                strReturn = (int) (lTimeDiff / (1000L * 60)) + "分钟前";
            else
                strReturn = "刚刚";
        } catch (Exception e) {
        }

        return strReturn;
    }

    public static String getAreaString(String province,String city){
        // Null parts become empty, so a null city yields the province alone.
        String provinceStr = province == null ? "" : province;
        String cityStr = city == null ? "" : city;

        return provinceStr+cityStr;
    }

    public static String int2String(int x){
        return String.valueOf(x);
    }

    public static String getGroupMemberCountString(int memberCount,int maxMemberCount){
        // Only memberCount appears in the text; for example, 12 gives 群成员：12.
        String memberString = "群成员：";
        return  memberString+memberCount;
    }
    public static String getGroupMemberCountString(int memberCount){
        return memberCount+"位成员";
    }
    public static int getWordNumberTipColor(int awardSurplus) {
        // A negative surplus gets the first ARGB color; zero or more gets the second.
        return (awardSurplus < 0) ? 0xffd95352 : 0xff999999;
    }

    public static boolean isMyself(int accountId) {
        // Compares against the account id held by the application instance.
        return KmSquareApplication.getInstance().getAccountId() == accountId;
    }

    /**
     * 1 maps to 男性 and every other value to 女性, as isMan treats 1 as male.
     */
    public static String convertSexIntegerToString(int sex_sign) {
        if (sex_sign == 1) {
            return "男性";
        } else {
            return "女性" ;
        }
    }

    public static boolean isMan(int sex_sign) {
         return sex_sign == 1;
    }

    public static boolean showAddress(String address) {
        // Only the literal text null hides the address; a null reference or an empty string still
        // returns true.
        return !"null".equals(address);
    }

    public static boolean isDoctor(int accountType){
        return accountType == 2;
    }

    public static boolean isQuestion(String forumType) {
        // Calls equals on the literal, so a null forumType returns false.
        return "1".equals(forumType);
    }

    public static String convertAgeIntegerToString(int age) {
        return age + "岁";
    }


    public static String convertFriendIntegerToString(int attentions) {
        return attentions + "关注";
    }

    public static String convertFansIntegerToString(int fans) {
        return fans + "粉丝";
    }
}
