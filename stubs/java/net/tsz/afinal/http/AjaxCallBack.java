package net.tsz.afinal.http;

/**
 * Small replacement for the callback of the afinal HTTP library, written for this project:
 * FinalHttp calls one of the two on the main thread.
 */
public abstract class AjaxCallBack<T> {
	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
