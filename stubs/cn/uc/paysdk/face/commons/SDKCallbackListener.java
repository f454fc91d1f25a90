// Stand-in for the UC pay SDK's callback type (billing service, not rebuilt here).
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onSuccessful(int type, Response response);

	void onErrorResponse(SDKError error);
}
