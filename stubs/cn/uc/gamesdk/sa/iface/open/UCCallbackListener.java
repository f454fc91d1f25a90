// Stand-in for the UC game SDK's callback type (sign-in service, not rebuilt here).
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener {
	void callback(int code, Object data);
}
