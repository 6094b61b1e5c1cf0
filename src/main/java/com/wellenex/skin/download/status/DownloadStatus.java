/*
 * Lists the stages a download passes through, from preparation to a normal or error end, each with
 * a fixed numeric string code.
 */
package com.wellenex.skin.download.status;

public enum DownloadStatus {
    // 准备下载
    PREPA_DOWNLOAD("0"),
    // 下载完成
    DOWNLOAD_END("1"),
    // 安装完成
    INSTALL_END("2"),
    // 打开完成
    OPEN_END("3"),
    // 保留用户
    KEEP_USER("4"),
    // 正常完成
    NORMAL_END("5"),
    // 异常完成
    ERROR_END("6");

    private final String code;

    DownloadStatus(String code) {
        this.code = code;
    }

    public final String getCode() {
        return this.code;
    }

}
