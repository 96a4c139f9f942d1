/*
 * Parcelable carriers for a schedule draft, its meeting room and its creator, so they can travel
 * in Intent extras. Each class writes its fields in a fixed order in writeToParcel and reads them
 * back in the same order in its Parcel constructor. Its companion CREATOR is the entry point
 * Android calls to rebuild it. Booleans go through the parcel as 1 or 0 ints, and the remind time
 * goes by its enum name. The room, the creator and the members are nested parcelables inside the
 * draft.
 */
package com.brivitro.chat.schedule.create

import android.os.Parcel
import android.os.Parcelable

/** A schedule being created or modified: handed to the create page as the "ScheduleInfo" extra. */
class ScheduleDraft() : Parcelable {
    var id: String? = null
    var title: String? = null
    var meetingRoom: MeetingRoom? = null
    var startTime: Long = 0
    var endTime: Long = 0
    var address: String? = null
    var isSendChat: Boolean = false
    /**
     * A new draft reminds 15 minutes before the start until the remind time is changed.
     */
    var remindTime: RemindTimeType = RemindTimeType.FIFTEEN_MINUTES_BEFORE_REMIND
    var describe: String? = null
    var creater: Creater? = null
    /**
     * Starts empty. The Parcel constructor fills this same list instead of making a new one.
     */
    var memberList: ArrayList<ScheduleMemberBean> = ArrayList()
    var needRemindMsg: Boolean = false

    /**
     * Reads must mirror writeToParcel field for field. Adding, removing or reordering a field on
     * only one side shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        meetingRoom = parcel.readParcelable(MeetingRoom::class.java.classLoader)
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        address = parcel.readString()
        isSendChat = parcel.readInt() == 1
        // Rebuilt from the name written in writeToParcel. If the string is null, !! throws, and a
        // name that RemindTimeType no longer has makes valueOf throw IllegalArgumentException.
        remindTime = RemindTimeType.valueOf(parcel.readString()!!)
        describe = parcel.readString()
        creater = parcel.readParcelable(Creater::class.java.classLoader)
        // Fills memberList with entries made by ScheduleMemberBean.CREATOR, as written by
        // writeTypedList.
        parcel.readTypedList(memberList, ScheduleMemberBean.CREATOR)
        needRemindMsg = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        // writeParcelable also writes the class name, so a null room survives and comes back as
        // null. readParcelable needs the class loader that the constructor passes.
        parcel.writeParcelable(meetingRoom, flags)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(address)
        parcel.writeInt(if (isSendChat) 1 else 0)
        parcel.writeString(remindTime.name)
        parcel.writeString(describe)
        parcel.writeParcelable(creater, flags)
        parcel.writeTypedList(memberList)
        parcel.writeInt(if (needRemindMsg) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Parcelable needs a static field named CREATOR, and a companion object named CREATOR provides
     * it.
     */
    companion object CREATOR : Parcelable.Creator<ScheduleDraft> {
        override fun createFromParcel(parcel: Parcel): ScheduleDraft = ScheduleDraft(parcel)

        override fun newArray(size: Int): Array<ScheduleDraft?> = arrayOfNulls(size)
    }
}

/** The meeting room of a schedule. */
class MeetingRoom() : Parcelable {
    var id: String? = null
    var name: String? = null

    /**
     * Reads id and then name, the order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MeetingRoom> {
        override fun createFromParcel(parcel: Parcel): MeetingRoom = MeetingRoom(parcel)

        override fun newArray(size: Int): Array<MeetingRoom?> = arrayOfNulls(size)
    }
}

/** The creator of a schedule. */
class Creater() : Parcelable {
    var userId: String? = null
    var name: String? = null
    var avater: String? = null
    var empNo: String? = null

    /**
     * The four strings come back in the order writeToParcel writes them, and any of them may be
     * null.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readString()
        name = parcel.readString()
        avater = parcel.readString()
        empNo = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(name)
        parcel.writeString(avater)
        parcel.writeString(empNo)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Creater> {
        override fun createFromParcel(parcel: Parcel): Creater = Creater(parcel)

        override fun newArray(size: Int): Array<Creater?> = arrayOfNulls(size)
    }
}
