package cn.torlato.tbk.utils;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Exactly 11 digits, a leading 1, then 3 to 9; no spaces and no +86 prefix.
     */
    private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** True for a mainland China mobile number: 11 digits, 13x to 19x. */
    public static boolean checkCellphone(String phone) {
        return phone != null && CELLPHONE.matcher(phone).matches();
    }
}
