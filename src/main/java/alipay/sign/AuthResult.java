/*
 * Turns a raw authorization result map into resultStatus plus the result_code and auth_code found
 * in the ampersand-separated key=value text under "result". All parsing happens in the
 * constructor, and any key that is not found stays null.
 */
package alipay.sign;

import java.util.Map;

/**
 * 支付宝授权结果: resultStatus, 以及 result ("k=v&k=v") 中的 result_code 和 auth_code;
 * removeBrackets 去掉值两边的引号
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // Each value starts after the first '=' in its pair, so a value that itself contains '='
        // is kept whole. Pairs without '=' are skipped, and a later duplicate key overwrites an
        // earlier one.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // With removeBrackets, result_code="200" gives 200. The length check leaves a lone
            // quote as it is, and a value of exactly two quotes becomes empty.
            if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
