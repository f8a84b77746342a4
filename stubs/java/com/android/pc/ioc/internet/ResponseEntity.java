// 替身：com.android.pc.ioc IOC/HTTP 框架的替代实现（原库无法获取），按本应用的调用写成。
// Stand-in for the com.android.pc.ioc IOC/HTTP framework, written from this app's calls.
package com.android.pc.ioc.internet;

/**
 * 请求结果。status：0 = HTTP 200 应答，1 = 失败（无应答或其他状态码）。
 */
public class ResponseEntity {
    private final int key;
    private final int status;
    private final String content;

    ResponseEntity(int key, int status, String content) {
        this.key = key;
        this.status = status;
        this.content = content == null ? "" : content;
    }

    public int getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    /** 应答正文；失败时为 ""。 */
    public String getContentAsString() {
        return content;
    }
}
