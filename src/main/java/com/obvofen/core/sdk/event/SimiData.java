package com.obvofen.core.sdk.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Carries a data map through bundles and events. The map is shared, not copied: a listener that
 * changes it changes the caller's map. Written to a parcel, only a key is written, and the same
 * map is read back inside this process.
 */
public class SimiData implements Parcelable {

    private static final Map<Integer, HashMap<String, Object>> PARCELED = new HashMap<>();
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private HashMap<String, Object> mData;

    public SimiData(HashMap<String, Object> data) {
        mData = data;
    }

    public HashMap<String, Object> getData() {
        return mData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int key = NEXT_KEY.incrementAndGet();
        synchronized (PARCELED) {
            PARCELED.put(key, mData);
        }
        dest.writeInt(key);
    }

    public static final Creator<SimiData> CREATOR = new Creator<SimiData>() {
        @Override
        public SimiData createFromParcel(Parcel source) {
            synchronized (PARCELED) {
                return new SimiData(PARCELED.get(source.readInt()));
            }
        }

        @Override
        public SimiData[] newArray(int size) {
            return new SimiData[size];
        }
    };
}
