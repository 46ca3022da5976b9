/*
 * Wraps a PushEvent so it can travel in an Android Parcel. writeToParcel and CREATOR each start a
 * fresh IdentityCollection and call the static write and read methods. Both methods must use the
 * same order: an int handle, then msg, date, event_id, CAMID, position, title and url. The handle
 * lets an instance already handled in the same pass be reused instead of rebuilt.
 */
package jp.wellavio.android.qwatchview.data.Gson;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PushEvent$$Parcelable
    implements Parcelable, ParcelWrapper<PushEvent> {

  private PushEvent pushEvent$$0;

  public PushEvent$$Parcelable(PushEvent pushEvent$$2) {
    pushEvent$$0 = pushEvent$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(pushEvent$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * If the instance already has a key in identityMap, only that key is written, and read then
   * returns the stored object without reading any fields.
   */
  public static void write(final PushEvent pushEvent$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    int handle$$0 = identityMap$$0.getKey(pushEvent$$1);
    if (handle$$0 != -1) {
      parcel$$1.writeInt(handle$$0);
      return;
    }
    // A new instance gets a fresh key, which is written ahead of its fields so that read can
    // register the object under it.
    int mapping$$0 = identityMap$$0.put(pushEvent$$1);
    parcel$$1.writeInt(mapping$$0);
    parcel$$1.writeString(pushEvent$$1.msg);
    parcel$$1.writeString(pushEvent$$1.date);
    parcel$$1.writeString(pushEvent$$1.event_id);
    parcel$$1.writeString(pushEvent$$1.CAMID);
    parcel$$1.writeInt(pushEvent$$1.position);
    parcel$$1.writeString(pushEvent$$1.title);
    parcel$$1.writeString(pushEvent$$1.url);
  }

  public PushEvent getParcel() {
    return pushEvent$$0;
  }

  public static PushEvent read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$0 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$0)) {
      // A key that is reserved but not yet filled means that object is still being built, so
      // reading it again would loop and the read is aborted.
      if (identityMap$$1.isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (PushEvent) identityMap$$1.get(identity$$0);
      }
    }
    PushEvent pushEvent$$3;
    // A slot is reserved and the empty object is put under it before its fields are read. Once the
    // fields are read, the object is also stored under the key taken from the parcel.
    int mapping$$1 = identityMap$$1.reserve();
    pushEvent$$3 = new PushEvent();
    identityMap$$1.put(mapping$$1, pushEvent$$3);
    pushEvent$$3.msg = parcel$$2.readString();
    pushEvent$$3.date = parcel$$2.readString();
    pushEvent$$3.event_id = parcel$$2.readString();
    pushEvent$$3.CAMID = parcel$$2.readString();
    pushEvent$$3.position = parcel$$2.readInt();
    pushEvent$$3.title = parcel$$2.readString();
    pushEvent$$3.url = parcel$$2.readString();
    identityMap$$1.put(identity$$0,pushEvent$$3);
    return pushEvent$$3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<PushEvent$$Parcelable> CREATOR = new Parcelable.Creator<PushEvent$$Parcelable>() {
    @Override
    public PushEvent$$Parcelable createFromParcel(Parcel parcel$$10) {
      PushEvent pushEvent$$4 = read(parcel$$10, new IdentityCollection());
      return new PushEvent$$Parcelable(pushEvent$$4);
    }

    @Override
    public PushEvent$$Parcelable[] newArray(int size) {
      return new PushEvent$$Parcelable[size];
    }
  };
}
