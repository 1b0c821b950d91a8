package com.belnelia.squaredance.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.base.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

    /**
     * Matched against the editType attribute value; an unknown value behaves like TYPE_NONE.
     */
    public final static int TYPE_NONE = 0;
    public final static int TYPE_MOBILE = 1;
    public final static int TYPE_BANK = 2;
    public final static int TYPE_USERNAME = 3;
    public final static int TYPE_PASSWORD = 4;
    public final static int TYPE_IDENTITY_CARD = 5;

    private Drawable mClearDrawable;
    private boolean hasFoucs;
    /**
     * Positions in the formatted text where a space goes, counting the spaces inserted before
     * them; empty for types without grouping.
     */
    private int[] spanSetting;
    private int type;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //自定义属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        type = mTypedArray.getInt(R.styleable.ClearEditText_editType, TYPE_NONE);
        mTypedArray.recycle();

        setType(type);

        init();
    }

    private void init() {
        // Index 2 is the right-hand compound drawable, so one set in XML takes precedence over the
        // default icon.
        mClearDrawable = getCompoundDrawables()[2];

        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(com.belnelia.squaredance.R.mipmap.search_close);
        }
        // Bounds are needed because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws the drawable with whatever bounds it already has.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            private char[] tempChar;
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFoucs) {
                    setClearIconVisible(s.length() > 0);
                }

                if (TYPE_NONE != type) {
                    onTextLength = s.length();
                    buffer.append(s.toString());
                    // The watcher's own setText below fires this again while isChanged is still
                    // true, so this call resets the flag and ends the nested pass. An edit that
                    // keeps the length, such as replacing one character, is not reformatted.
                    if (onTextLength == beforeTextLength || isChanged) {
                        isChanged = false;
                        return;
                    }
                    isChanged = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (TYPE_NONE == type) {
                    return;
                }

                // The length and space count from before the edit are compared afterwards, to move
                // the cursor past any newly inserted spaces.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TYPE_NONE == type) {
                    return;
                }

                if (type == TYPE_USERNAME || type == TYPE_PASSWORD) {
                    int editStart = getSelectionStart();

                    // Detached so that the deletions and setText below do not re-enter this
                    // method; it is attached again before returning.
                    removeTextChangedListener(this);
                    String temp = s.toString();
                    // 是否包含中文的正则表达式
                    Pattern p = Pattern.compile("[\u0391-\uFFE5]+");

                    int index = 0;
                    String str;
                    Matcher n;

                    if (!TextUtils.isEmpty(getText())) {
                        for (int i = 0; i < temp.length(); i++) {
                            str = (temp.subSequence(i, i + 1)).toString();
                            // 去掉空格和换行
                            if (" ".equals(temp.subSequence(i, i + 1))
                                    || "\n".equals(temp.subSequence(i, i + 1))) {
                                // index counts the characters removed so far, so i - index maps a
                                // position in the unchanged temp to the same character in the
                                // shrinking s. For example, "a b c" removes positions 1 and 2 of
                                // s, gives "abc", and moves the cursor back two.
                                s.delete(i - index, i + 1 - index);
                                index++;
                                editStart--;
                            }

                            if (type == TYPE_PASSWORD) {
                                // 阻止输入中文
                                n = p.matcher(str);
                                if (n.matches()) {
                                    if (index == 0) {
                                        index = 1;
                                    } else {
                                        index++;
                                    }
                                    --editStart;
                                    // Same mapping as above: index is raised first, so index - 1
                                    // is the number removed before this character.
                                    s.delete(i - (index - 1), i + 1 - (index - 1));
                                }
                            }
                        }

                    }

                    setText(s);
                    if (s.length() == 0) {
                        setSelection(0);
                        setClearIconVisible(false);
                    } else
                        setSelection(editStart);

                    addTextChangedListener(this);
                    return;
                }

                if (isChanged) {
                    location = s.length();

                    for (int i = 0; i < buffer.length(); ) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }

                    // 按分隔位置重新插入空格
                    int konggeNumberC = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        // Example, mobile with spans 3, 8 and 13: the digits 13812345678 become
                        // 138 1234 5678, 13 characters, which the 11 + 2 length filter allows.
                        for (int span : spanSetting) {
                            if (i == span) {
                                buffer.insert(i, ' ');
                                konggeNumberC++;
                                break;
                            }
                        }
                    }
                    if (konggeNumberC > konggeNumberB) {
                        // The cursor goes to the end of the edited text plus any added spaces. For
                        // example, typing 5 after 138 1234 gives 138 1234 5 with one space added
                        // and the cursor at 10.
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamped so the selection index stays within the new text.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    setText(str);
                    Selection.setSelection(getText(), location);
                    // Cleared only after setText, so the nested watcher call that setText triggers
                    // sees the flag and does nothing.
                    isChanged = false;
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable is non-null only while the clear icon is shown, so taps do
            // nothing while it is hidden.
            if (getCompoundDrawables()[2] != null) {

                // The hit area runs from the left edge of the drawable-and-padding region to the
                // inner edge of the right padding. Only x is checked, so a tap at any height in
                // that column clears the text.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This is the only focus listener the view installs; another setOnFocusChangeListener call
        // replaces it, and the icon then stops following focus.
        hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // A disabled field never shows the icon; the other three compound drawables are kept as
        // they are.
        right = isEnabled() ? right : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setType(int type) {
        // The parameter shadows the field. This sets the input type, filters and spanSetting, but
        // leaves the type field, which the watcher and setText check, as the constructor set it.
        switch (type) {
            case TYPE_MOBILE:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                // 11 digits plus 2 spaces; the bank type sets no length limit.
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(11 + 2)});
                spanSetting = new int[]{3, 3 + 5, 3 + 5 + 5};
                break;
            case TYPE_BANK:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                spanSetting = new int[]{4, 4 + 5, 4 + 5 + 5, 4 + 5 + 5 + 5};
                break;
            case TYPE_PASSWORD:
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                spanSetting = new int[]{};
                break;
            case TYPE_USERNAME:
                spanSetting = new int[]{};
                break;
            case TYPE_IDENTITY_CARD:
                String digits = "0123456789xX";
                setKeyListener(DigitsKeyListener.getInstance(digits));
                // 18 characters plus 3 spaces; the key listener limits input to digits, x and X.
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(18 + 3)});
                spanSetting = new int[]{6, 6 + 5, 6 + 5 + 5};
                break;
            case TYPE_NONE:
            default:
                spanSetting = new int[]{};
                break;
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        String txt = text.toString();
        if (this.type == TYPE_IDENTITY_CARD) {
            // Every x becomes X, including text the watcher sets after an edit.
            txt = txt.replaceAll("x", "X");
        }
        super.setText(txt, type);
    }

    public String getTextDeleteSpace() {
        // Returns the value without grouping; for example, 138 1234 5678 gives 13812345678.
        return getText().toString().replaceAll(" ", "");
    }

}
