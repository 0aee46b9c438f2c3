/*
 * Runnable that reschedules itself after each run, so one post keeps it polling every minute until
 * it is removed.
 */
package cn.teltaren.xxt.service;

/**
 * 轮询新消息：用上次服务器给的 dt 发 10011，一分钟后再来
 */
class MsgPollTask implements Runnable {
	/** 轮询间隔，毫秒 */
	static final long POLL_INTERVAL = 60000;

	final MsgService service;

	MsgPollTask(MsgService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.requestMessages(service.lastDt);
		service.handler.postDelayed(this, POLL_INTERVAL);
	}
}
