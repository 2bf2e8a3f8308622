/* Stand-in for afinal's AjaxCallBack: afinal is served by no registry. Only what the app calls. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
