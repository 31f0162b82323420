// Stand-in for the TYID account sign-in service interface (an outside system service that cannot
// be had). Only the calls the app makes: the signed-in account id and the login state.
package lib.tyid.aidl.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITYIDService extends IInterface {

    String getHavanaId() throws RemoteException;

    /** 200 means signed in; any other value means signed out. */
    int getLoginState() throws RemoteException;

    abstract class Stub extends Binder implements ITYIDService {
        public static final String DESCRIPTOR = "lib.tyid.aidl.service.ITYIDService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns the local object in this process; there is no remote side here. */
        public static ITYIDService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITYIDService ? (ITYIDService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
