// Stand-in for the TYID account service client (an outside sign-in service). It holds one
// in-process service whose account id and login state can be set; by default nobody is signed in.
package app.account;

import android.content.Context;

import lib.tyid.aidl.service.ITYIDService;

public class AccountServiceClient {

    public static String havanaId = null;
    public static int loginState = 201;

    private static AccountServiceClient instance;

    public final ITYIDService service = new ITYIDService.Stub() {
        @Override
        public String getHavanaId() {
            return havanaId;
        }

        @Override
        public int getLoginState() {
            return loginState;
        }
    };

    public static synchronized AccountServiceClient getInstance(Context context) throws AccountServiceException {
        if (context == null) {
            throw new AccountServiceException("no context");
        }
        if (instance == null) {
            instance = new AccountServiceClient();
        }
        return instance;
    }

    /** Called after a RemoteException; the in-process service cannot die, so nothing to do. */
    public void onServiceDead() {
    }
}
