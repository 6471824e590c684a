// Stand-in for ZBLibrary's zuo.biao.library.interfaces.OnHttpResponseListener (no registry serves ZBLibrary).
package zuo.biao.library.interfaces;

public interface OnHttpResponseListener {

    /** Called on the main thread: e is non-null when the request failed or the server did not answer 2xx. */
    void onHttpResponse(int requestCode, String resultJson, Exception e);
}
