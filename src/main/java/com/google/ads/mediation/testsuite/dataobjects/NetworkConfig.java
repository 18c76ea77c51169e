/*
 * Identifies one network on one ad unit, records the outcome of its latest test load, and is
 * passed between screens as a parcel. The parcel holds the id, network name, ad unit id, format
 * and last result in that order, and the Parcel constructor reads them back in the same order.
 */
package com.google.ads.mediation.testsuite.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

/** One mediation network to test on one ad unit. */
public class NetworkConfig implements Parcelable {
  private final int id;
  private final String networkName;
  private final String adUnitId;
  private final String format;
  /**
   * -1 marks a config not yet tested; a load sets 0 on success or the load's error code on
   * failure.
   */
  private int lastErrorCode = -1;

  public NetworkConfig(int id, String networkName, String adUnitId, String format) {
    this.id = id;
    this.networkName = networkName;
    this.adUnitId = adUnitId;
    this.format = format;
  }

  private NetworkConfig(Parcel in) {
    this(in.readInt(), in.readString(), in.readString(), in.readString());
    // Read after the chained constructor, which leaves it at -1, so the written result replaces
    // that default.
    lastErrorCode = in.readInt();
  }

  public int getId() {
    return id;
  }

  public String getNetworkName() {
    return networkName;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public String getFormat() {
    return format;
  }

  public int getLastErrorCode() {
    return lastErrorCode;
  }

  public void setLastErrorCode(int lastErrorCode) {
    this.lastErrorCode = lastErrorCode;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(networkName);
    dest.writeString(adUnitId);
    dest.writeString(format);
    dest.writeInt(lastErrorCode);
  }

  public static final Creator<NetworkConfig> CREATOR =
      new Creator<NetworkConfig>() {
        @Override
        public NetworkConfig createFromParcel(Parcel in) {
          return new NetworkConfig(in);
        }

        @Override
        public NetworkConfig[] newArray(int size) {
          return new NetworkConfig[size];
        }
      };
}
