/*
 * Holds one ad unit's id, name, format and network configs, and crosses activity boundaries as a
 * parcel. writeToParcel and CREATOR must keep the same field order, with the configs written and
 * rebuilt through NetworkConfig's own parcel format.
 */
package com.google.ads.mediation.testsuite.dataobjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** An ad unit of the app with the mediation networks configured on it. */
public class AdUnit implements Parcelable {
  private final String id;
  private final String name;
  private final String format;
  private final List<NetworkConfig> networkConfigs;

  public AdUnit(String id, String name, String format, List<NetworkConfig> networkConfigs) {
    this.id = id;
    this.name = name;
    this.format = format;
    this.networkConfigs = networkConfigs;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getFormat() {
    return format;
  }

  public List<NetworkConfig> getNetworkConfigs() {
    return networkConfigs;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(name);
    dest.writeString(format);
    dest.writeTypedList(networkConfigs);
  }

  public static final Creator<AdUnit> CREATOR =
      new Creator<AdUnit>() {
        @Override
        public AdUnit createFromParcel(Parcel in) {
          // Java evaluates arguments left to right, so the three reads come back as id, name and
          // format in the order they were written.
          return new AdUnit(
              in.readString(),
              in.readString(),
              in.readString(),
              in.createTypedArrayList(NetworkConfig.CREATOR));
        }

        @Override
        public AdUnit[] newArray(int size) {
          return new AdUnit[size];
        }
      };
}
