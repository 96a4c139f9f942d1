/*
 * A schedule participant as three nullable strings, parcelled in the fixed order id, name, avatar.
 * The Parcel constructor reads that order back, and the CREATOR companion lets Android rebuild
 * members, including as the typed list inside a schedule draft.
 */
package com.brivitro.chat.schedule.create

import android.os.Parcel
import android.os.Parcelable

/** A participant of a schedule: passed between the schedule pages as the "memberList" extra. */
class ScheduleMemberBean() : Parcelable {
    var userId: String? = null
    var userName: String? = null
    var userAvatar: String? = null

    /**
     * Must read in the same order writeToParcel writes, or the names and avatars land in the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readString()
        userName = parcel.readString()
        userAvatar = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(userAvatar)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ScheduleMemberBean> {
        override fun createFromParcel(parcel: Parcel): ScheduleMemberBean = ScheduleMemberBean(parcel)

        override fun newArray(size: Int): Array<ScheduleMemberBean?> = arrayOfNulls(size)
    }
}
