package com.aliyun.ams.tyid;

import android.os.Parcel;
import android.os.Parcelable;

import lib.tyid.aidl.service.ITYIDService;

public class TYIDManagerResponse implements Parcelable {
    /**
     * Parcelable classes must have a CREATOR
     */
    public static final Creator<TYIDManagerResponse> CREATOR = new
            Creator<TYIDManagerResponse> () {

                @Override
                public TYIDManagerResponse createFromParcel(Parcel source) {
                    return new TYIDManagerResponse(source);
                }

                @Override
                public TYIDManagerResponse[] newArray(int size) {
                    return new TYIDManagerResponse[size];
                }

            };

    /**
     * the remote interface carried through the parcel
     */
    public ITYIDService service;

    /**
     *
     * @param source  the parcel data
     */
    public TYIDManagerResponse(Parcel source) {
        // Reads the binder that writeToParcel wrote, so the read and write must stay in the same
        // order. asInterface gives a local object in the same process and a proxy across
        // processes.
        service = ITYIDService.Stub.asInterface(source.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * parcel response information
     *
     * @param dest  parcel data
     * @param flags write flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The service is the only thing written. It must be non-null here, or asBinder fails.
        dest.writeStrongBinder(service.asBinder());
    }
}
