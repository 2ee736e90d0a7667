package com.obrinia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 字符串帮助类
 */
public class StringUtil {

    /**
     * 车牌省份简称
     */
    private static final String[] PROVINCES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤",
            "青", "藏", "川", "宁", "琼"};

    /**
     * The provinces of PROVINCES, in the same order, as an address names them (without 省/市/自治区).
     */
    private static final String[] PROVINCE_NAMES = {"北京", "天津", "上海", "重庆", "河北", "河南", "云南", "辽宁", "黑龙江", "湖南",
            "安徽", "山东", "新疆", "江苏", "浙江", "江西", "湖北", "广西", "甘肃", "山西", "内蒙古", "陕西", "吉林", "福建", "贵州", "广东",
            "青海", "西藏", "四川", "宁夏", "海南"};

    /**
     * 车牌省份简称 of a province, e.g. 苏 for 江苏省; null for none.
     */
    public static String getProvinceShortName(String province) {
        for (int i = 0; province != null && i < PROVINCE_NAMES.length; i++) {
            if (province.startsWith(PROVINCE_NAMES[i])) {
                return PROVINCES[i];
            }
        }
        return null;
    }

    /**
     * True for null, "" and whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Plain String order, with null before every non-null string (so a sort stays consistent).
     */
    public static int compareNullsFirst(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }

    /**
     * 输入框的内容, trimmed.
     */
    public static String getEditText(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * 手机号: 11 digits starting with 1.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 姓名只能是中文
     */
    public static boolean checkNameChese(String name) {
        return name != null && Pattern.matches("^[\\u4e00-\\u9fa5]+$", name);
    }

    public static boolean containsChinese(String str) {
        return str != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }

    /**
     * 去掉中文, e.g. "12.5万" gives "12.5".
     */
    public static String filterChinese(String str) {
        return str == null ? "" : str.replaceAll("[\\u4e00-\\u9fa5]", "");
    }

    /**
     * 车牌号: province, letter, then 5 or 6 letters/digits (the last may be 挂/学/警/港/澳).
     */
    public static boolean isCarnumberNO(String carNumber) {
        return carNumber != null && Pattern.matches(
                "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳]$",
                carNumber);
    }

    /**
     * 车辆识别码: 17 letters/digits without I, O, Q.
     */
    public static boolean isSbNumber(String number) {
        return number != null && Pattern.matches("^[A-HJ-NPR-Z0-9]{17}$", number);
    }

    /**
     * 身份证号: 15 digits, or 17 digits and a digit or X.
     */
    public static boolean isIdcardNumber(String idCard) {
        return idCard != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", idCard);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 只保留数字, e.g. "10积分" gives "10".
     */
    public static String getNumbers(String str) {
        return str == null ? "" : str.replaceAll("\\D", "");
    }

    /**
     * Removes every occurrence of ch, e.g. ("2017-01-02", "-") gives "20170102".
     */
    public static String removeAllChar(String str, String ch) {
        return str == null ? null : str.replace(ch, "");
    }

    /**
     * 输入的小写字母转为大写. Keeps the field's other filters (e.g. maxLength).
     */
    public static void smallToBig(EditText et) {
        InputFilter[] old = et.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter.AllCaps();
        et.setFilters(filters);
    }

    /**
     * 触摸输入框时隐藏它的错误提示
     */
    public static void onEditextTouch(EditText et, final TextView notice) {
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                notice.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * 点击tv时隐藏错误提示notice
     */
    public static void onTextViewClick(TextView tv, final TextView notice) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notice.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 点击省份简称时弹出车牌省份选择, the chosen one is set on tv.
     */
    public static void showCarNumberKeybord(final TextView tv, final Activity activity) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setItems(PROVINCES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv.setText(PROVINCES[which]);
                            }
                        }).show();
            }
        });
    }

    /**
     * 图片文件转为Base64字符串. Null when the file can't be read.
     */
    public static String GetImageStr(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] data = new byte[in.available()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(data, 0, read, Base64.DEFAULT);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
