/*
 * Checked exception carrying a server error code and an optional message, built by RxHelper from
 * network failures and from error_code fields in HTTP error bodies. getMessage delegates to
 * getErrorMsg, which maps known codes to fixed user-facing text, so toasts show text chosen by
 * code. Code "0" is the pass-through case: its text is whatever was given to the two-argument
 * constructor. Codes are grouped by prefix: 111111x for signatures, 1001 and 1002 for login, SMS
 * and tokens, 1003 for news, 1009 for profile edits, and 1004 for launch ads and version info.
 */
package cn.torlato.tbk.exception;

public class GlobalExecption extends Exception {
    /**
     * Both fields are kept here rather than passed to Exception, so Throwable's own detail message
     * stays null.
     */
    private String errorCode;
    private String errorMsg;

    /**
     * Used when the code comes from the server; errorMsg stays null until getErrorMsg assigns it
     * from the table.
     */
    public GlobalExecption(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Used for locally detected failures, normally with code "0" so that errorMsg is shown as
     * given.
     */
    public GlobalExecption(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return errorMsg;
    }

    /**
     * Each call writes the matched text into errorMsg and returns it. An unmatched code leaves the
     * field as it was, so new GlobalExecption("9","x") returns "x" and new GlobalExecption("")
     * returns null. Switching on a null errorCode throws NullPointerException.
     */
    public String getErrorMsg() {
        switch (getErrorCode()) {
            //签名错误代码
            case "1111111":
                errorMsg = "签名和时间戳不能为空";
                break;
            case "1111112":
                errorMsg = "时间过期";
                break;
            case "1111113":
                errorMsg = "sign签名错误";
                break;

            // Reassigns the stored message to itself, so code "0" keeps the text supplied at
            // construction, such as RxHelper's no-network or timeout text.
            case "0":
                errorMsg = getMsg();
                break;

            case "1000001":
                errorMsg="获取信息失败";
                break;

            //登录相关的
            //email格式
            case "1001001":
                errorMsg = "邮箱格式不正确";
                break;
            case "1001002":
                errorMsg = "密码不符合要求";
                break;
            case "1001003":
                errorMsg = "验证码不正确";
                break;
            case "1002001":
                errorMsg = "验证码请求失败";
                break;
            //手机号格式
            case "1002002":
                errorMsg = "手机格式出错";
                errorMsg = "手机格式出错";
                break;
            //验证码请求失败
            case "1002003":
                errorMsg = "验证码请求失败";
                break;
            //手机号和验证码不匹配
            case "1002004":
                errorMsg = "手机号验证码不匹配";
                break;

            case "1002005":
                errorMsg = "旧密码不正确";
                break;
            //验证码请求失败
            case "1002006":
                errorMsg = "验证码请求失败";
                break;
            case "1002007":
                errorMsg = "验证码请求次数过多,请明天再试";
                break;
            //短信发送失败
            case "1002008":
                errorMsg = "短信发送失败";
                break;
            case "1002009":
                errorMsg = "短信宝(出现的错误)余额不足等";
                break;
            //手机验证码错误
            case "1002010":
                errorMsg = "验证码错误";
                break;
            //验证码过期
            case "1002011":
                errorMsg = "验证码过期";
                break;
            //手机验证码未发送
            case "1002012":
                errorMsg = "没有验证码";
                break;

            // 1002013 to 1002022 cover credentials, token creation, account state and token
            // validity; the token codes 1002019 to 1002021 are the ones HTTP error bodies carry
            // for expired, invalid or missing tokens.
            case "1002013":
                errorMsg = "无效凭据,用户不存在";
                break;
            case "1002014":
                errorMsg = "无法创建token";
                break;
            case "1002015":
                errorMsg = "用户创建失败";
                break;
            case "1002016":
                errorMsg = "用户资料不存在";
                break;
            case "1002017":
                errorMsg = "用户被禁止登录";
                break;
            case "1002018":
                errorMsg = "用户密码错误";
                break;
            case "1002019":
                errorMsg = "token过期";
                break;
            case "1002020":
                errorMsg = "token无效";
                break;
            case "1002021":
                errorMsg = "token没有提供";
                break;
            case "1002022":
                errorMsg = "没有密码";
                break;
            case "1002023":
                errorMsg = "密码长度应该在6-20之间";
                break;
            case "1002024":
                errorMsg = "没有填写确认密码";
                break;
            case "1002025":
                errorMsg = "修改密码失败";
                break;
            case "1002026":
                errorMsg = "没有填写旧密码";
                break;
            case "1002027":
                errorMsg = "退出失败";
                break;
            // 1002028 to 1002030 concern binding third-party accounts by openid, matching
            // ApiService's bind and third-party login calls.
            case "1002028":
                errorMsg = "没有openid";
                break;
            case "1002029":
                errorMsg = "该账号已被注册,不能绑定";
                break;
            case "1002030":
                errorMsg = "绑定失败";
                break;
            case "1002031":
                errorMsg = "验证码得间隔60秒后,才能重新发送";
                break;
            // 1002032 to 1002039 relay errors from the SMS provider.
            case "1002032":
                errorMsg = "短信宝参数不全";
                break;
            case "1002033":
                errorMsg = "短信宝服务器空间不支持,请确认支持curl或者fsocket,联系您的空间商解决或者更换空间!";
                break;
            case "1002034":
                errorMsg = "短信宝密码错误";
                break;
            case "1002035":
                errorMsg = "短信宝账号不存在";
                break;
            case "1002036":
                errorMsg = "短信宝余额不足";
                break;
            case "1002037":
                errorMsg = "短信宝账号已过期";
                break;
            case "1002038":
                errorMsg = "短信宝IP地址限制";
                break;
            case "1002039":
                errorMsg = "短信宝内容含有敏感词";
                break;

            //资讯类型不存在
            case "1003002":
                errorMsg = "资讯类型不存在";
                break;
            case "1003003":
                errorMsg = "资讯详情不存在或已被删除";
                break;
            //标签不可存在
            case "1003004":
                errorMsg = "当前标签不可存在";
                break;
            //参数传入错误
            case "1003005":
                errorMsg = "参数设置错误";
                break;
            //绑定失败
            case "1003006":
                errorMsg = "绑定失败";
                break;

            // Profile-edit codes, matching ApiService's nickname and sex modification requests;
            // the nickname must be 4 to 30 long and sex must be male or female.
            case "1009001":
                errorMsg = "没有昵称";
                break;
            case "1009002":
                errorMsg = "昵称应该在4-30之间";
                break;
            case "1009003":
                errorMsg = "没有修改";
                break;
            case "1009004":
                errorMsg = "没有提交性别";
                break;
            case "1009005":
                errorMsg = "性别必须为男或女";
                break;

            //获取启动页广告失败
            case "1004001":
                errorMsg="获取启动页广告失败";
                break;
            //获取版本信息失败
            case "1004002":
                errorMsg="当前版本信息获取失败";
                break;

        }
        // Null when the code matched nothing and no message was given at construction.
        return errorMsg;
    }

    /**
     * Overriding getMessage routes Throwable's message through the code table, which is what
     * MyObserver's toast displays.
     */
    @Override
    public String getMessage() {
        return getErrorMsg();
    }
}
