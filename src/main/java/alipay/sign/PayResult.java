/*
 * Holds the resultStatus and result strings copied from a raw payment result map; with a null map
 * or a missing key, the matching getter returns null.
 */
package alipay.sign;

import java.util.Map;

/**
 * 支付宝支付结果: payV2 返回的 resultStatus (9000 成功, 8000 处理中, 6001 取消 ...)和 result
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
