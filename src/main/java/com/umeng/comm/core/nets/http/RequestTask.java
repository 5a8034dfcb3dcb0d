/*
 * Runs one enqueued request on a pool thread. A request already cancelled is skipped; otherwise it
 * is prepared, sent synchronously through the flinger, and its response passed to deliverResponse.
 */
package com.umeng.comm.core.nets.http;

import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;

class RequestTask implements Runnable {
	Request request;
	HttpNetworkFlinger flinger;
	
	RequestTask(HttpNetworkFlinger flinger,Request request) {
		this.flinger = flinger;
		this.request = request;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// Cancellation is checked only once, before preparing.
		if (request.isCancel()) {
			return;
		}
		flinger.prepareRequest(request);
		Response response = flinger.send(request);
		flinger.deliverResponse(request, response);
	}
}
