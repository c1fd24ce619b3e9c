package cz.jalmevel.et_importer.data.type

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * Wraps a path string so it can travel in a Bundle as either Serializable or Parcelable.
 */
class StringPath (val value: String): Serializable, Parcelable {



    override fun describeContents(): Int {
        return 0
    }

    /**
     * value is non-null, so a non-null string is always written and the !! in createFromParcel
     * holds.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Zapsat hodnotu do Parcelu
        parcel.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<StringPath> {
        override fun createFromParcel(parcel: Parcel): StringPath {
            // Přečíst hodnotu z Parcelu a vytvořit instanci třídy
            val stringValue = parcel.readString()
            return StringPath(stringValue!!)
        }

        override fun newArray(size: Int): Array<StringPath?> {
            // Vytvořit pole instancí třídy dané velikosti
            return arrayOfNulls(size)
        }
    }

}
