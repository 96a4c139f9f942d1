/*
 * Checks that ZIMModifyDetailInteractiveCardInfo reads action ids and states from the JSON strings
 * in each "content" entry. The array mixes two actions for the same id with non-JSON text, JSON
 * that has no "action", and a bare string.
 */
package com.brivitro.framework.zim.sdk.bean

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A card's modify detail lists its buttons' states as JSON strings in "content". */
@RunWith(RobolectricTestRunner::class)
class ZIMModifyDetailInteractiveCardInfoTest {

    @Test
    fun actionStatesAreReadFromTheContentStrings() {
        val content = JSONArray()
            .put(JSONObject().put("content", """{"action":{"actionId":3,"state":2}}"""))
            .put(JSONObject().put("content", "不是JSON"))
            .put(JSONObject().put("content", """{"other":1}"""))
            .put("plain")
            .put(JSONObject().put("content", """{"action":{"actionId":3,"state":5}}"""))
        val info = ZIMModifyDetailInteractiveCardInfo("modify", content)

        // Only the two entries with an "action" object count, in array order. The other three are
        // skipped without an exception.
        assertEquals(listOf(3 to 2, 3 to 5), info.getActionInfos().map { it.actionId to it.state })
        // With two entries for id 3, the lookup gives the first one, state 2.
        assertEquals(2, info.getActionInfo(3)!!.state)
        assertNull(info.getActionInfo(4))
        // The no-argument constructor gives an empty list of actions.
        assertEquals(0, ZIMModifyDetailInteractiveCardInfo().getActionInfos().size)
    }
}
