package com.jalvivio.enjoywificompact.function.link;

public class NetWorkSpeedInfo {
	/** 当前速度 B/ms */
	public long speed = 0;
	/** 已完成的字节数 */
	public long hadFinishedBytes = 0;
	/** 总字节数 */
	public long totalBytes = 1024;
	/** 下载进度百分比 */
	public int downloadPercent = 0;
}
