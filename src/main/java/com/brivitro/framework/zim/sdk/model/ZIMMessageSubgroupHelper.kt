/*
 * Decides where an outgoing group message is delivered, rewriting the message body's receiver
 * fields and extra params in place before handing it on through a callback. handleMessageSubgroup
 * is the entry point: it checks the enabled flag and the chat type, then looks the group up
 * asynchronously. For parent groups it takes one of two paths: the @-mention path reads subgroup
 * ids straight from rich text, and the number path extracts codes from the text by regex and asks
 * the server which subgroups own them. Each path through this code invokes the callback exactly
 * once, with the same body instance or with null.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.joinToString
import com.brivitro.framework.zim.network.runSafely
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.sdk.message.content.ZIMRichTextContent
import com.brivitro.framework.zim.sdk.message.content.ZIMWordContent
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import java.util.regex.Pattern

internal object ZIMMessageSubgroupHelper {
    const val TAG = "ZIMMessageSubgroupHelper"

    /**
     * Fallback pattern, used only when ZIMSDK.settings.billCodePattern is empty. Every alternative
     * is anchored with ^ and $, and the pattern is compiled without MULTILINE, so a text matches
     * only when the whole text is a single code.
     */
    const val BILL_CODE_PATTERN =
        "^((768|765|778|779|719|518|880|660|805|718|728|738|761|762|763|701|757|689|738|528)[0-9]{9})$|^2013[0-9]{8}$|^((8010|8021)[0-9]{6})$|^((a|b|h)[0-9]{13})$|^((5)[0-9]{9})$|^((80|88|89|90|91|92|93|94|95|96|97|99|200|21)[0-9]{8})$|^(90|91|94|53)[0-9]{10}$|^(120)[0-9]{9}$|^(23)[0-9]{8}$|^(780)[0-9]{9}$|^(881)[0-9]{9}$|^(6666666666)[0-9]{2}$|^54[0-9]{10}$|^(24)[0-9]{8}$|^(960)[0-9]{9}$|^665[0-9]{9}$|^(wx|hf)[0-9]{10}$|^(25)[0-9]{8}$|^(26)[0-9]{8}$|^(63|64)[0-9]{10}$|^(72)[0-9]{10}$|^(220|221|223|224|225|226|227|228|229)[0-9]{7}$|^3[0-9]{9}$|^731[0-9]{11}$|^73220[0-9]{9}$|^73200[0-9]{9}$|^7518[0-9]{8}$|^4[0-9]{9}$|^73210[0-9]{9}$|^771[0-9]{11}$|^733000[0-9]{8}$|^73211[0-9]{9}$|^5[0-9]{9}$|^(A)[0-9]{9}$|^C[0-9]{9}$|^D[0-9]{9}$|^781[0-9]{11}$|^(7)[0-9]{9}$|^73222[0-9]{9}$|^734[0-9]{11}$|^75210[0-9]{9}$|^73223[0-9]{9}$|^73224[0-9]{9}$|^8[0-9]{7}$|^100[0-9]{9}$|^118[0-9]{9}$|^128[0-9]{9}$|^688[0-9]{9}$|^68[0-9]{10}$|^882[0-9]{9}$|^9[0-9]{7}$|^010[0-9]{9}$|^628[0-9]{9}$|^E[0-9]{9}$|^F[0-9]{9}$|^G[0-9]{9}$|^H[0-9]{9}$|^7777[0-9]{10}$|^758[0-9]{11}$|^759[0-9]{11}$|^760[0-9]{11}$|^741[0-9]{11}$|^73226[0-9]{9}$|^777600[0-9]{8}$|^77761[0-9]{9}$|^73227[0-9]{9}$|^H[0-9]{9}$|^J[0-9]{9}$|^K[0-9]{9}$|^L[0-9]{9}$|^M[0-9]{9}$|^N[0-9]{9}$|^73225[0-9]{9}$|^31111[0-9]{9}$|^754[0-9]{11}$|^O[0-9]{9}$|^P[0-9]{9}$|^Q[0-9]{9}$|^R[0-9]{9}$|^S[0-9]{9}$|^T[0-9]{9}$|^755[0-9]{11}$|^73228[0-9]{9}$|^73229[0-9]{9}$|^782[0-9]{11}$|^756[0-9]{11}$|^U[0-9]{9}$|^V[0-9]{9}$|^W[0-9]{9}$|^X[0-9]{9}$|^Y[0-9]{9}$|^Z[0-9]{9}$|^[A-Z]{2}[0-9]{8}$|^766[0-9]{11}$|^786[0-9]{11}$|^783[0-9]{11}$|^735[0-9]{11}$|^787[0-9]{11}$|^757[0-9]{11}$"

    /**
     * Read once at the start of handleMessageSubgroup, so changing it after the group lookup has
     * begun does not alter routing for a message already in progress.
     */
    private var enabled = true

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun handleMessageSubgroup(
        body: ZIMMessageBody,
        callback: (ZIMMessageBody?) -> Unit
    ) {
        val isOn = enabled
        if (!isOn) {
            callback(body)
            return
        }
        // Any chat type other than 1 is passed through untouched, with no group lookup.
        if (body.messageInfoEntry.chatType != 1) {
            callback(body)
            return
        }
        val groupId = ChatIdHelper.getContactId(body.messageInfoEntry.chatId)
        ZIMSDK.groupManager.queryGroupWithId(groupId) { entry, error ->
            if (entry == null) {
                ZIMLogger.error("$TAG handleMessageSubgroup called queryGroupWithId failure msg=${error?.msg}")
                // group lookup failed: the callback receives no message body
                callback(null)
                return@queryGroupWithId
            }
            // A non-parent group needs no routing decision. A subgroup only records its own
            // groupId as the subgroupId extra param, and any other group type is forwarded
            // unchanged.
            if (!entry.isParentGroupType) {
                if (entry.isSubgroupType) {
                    body.messageInfoEntry.updateExtraParams(
                        "subgroupId",
                        body.messageInfoEntry.groupId
                    )
                }
                callback(body)
                return@queryGroupWithId
            }

            // Written before choosing a path, so every parent-group message carries the default
            // subgroup id even when a later step picks a more specific target.
            body.messageInfoEntry.updateExtraParams(
                "subgroupId",
                entry.defaultSubgroupId
            )

            val contentInfo = body.messageInfoEntry.messageContentInfo
            val content = contentInfo.content
            // Only rich text containing an @ takes the mention path. Plain word content, and rich
            // text without an @, fall through to the code-matching path.
            if (content is ZIMRichTextContent && content.hasAt()) {
                handleMessageSubgroupForAt(body, entry, callback)
            } else {
                handleMessageSubgroupForNumber(body, entry, callback)
            }
        }
    }

    private fun handleMessageSubgroupForAt(
        body: ZIMMessageBody,
        entry: GroupInfoEntry,
        callback: (ZIMMessageBody?) -> Unit
    ) {
        val contentInfo = body.messageInfoEntry.messageContentInfo
        val content = contentInfo.content
        // Re-checked here because the cast is repeated locally; if the content is not rich text,
        // the body is forwarded without further changes.
        val richTextContent = content as? ZIMRichTextContent
        if (richTextContent == null) {
            callback(body)
            return
        }
        if (richTextContent.hasAtAll()) {
            ZIMLogger.info("$TAG handleMessageSubgroupForAt called has @All")
            // An @All mention targets the whole parent group through receivers and leaves
            // receiverId as it was.
            body.receivers = entry.groupId
            callback(body)
            return
        }
        // Dropping the default subgroup means mentions inside it do not count. For example,
        // mentioned ids [d, s1] with default d become [s1] and take the single-target branch,
        // while [d] alone becomes empty and falls back to the default.
        val subgroupIds = richTextContent.subgroupIds
            .filter { it != entry.defaultSubgroupId }
        if (subgroupIds.isEmpty()) {
            ZIMLogger.info("$TAG handleMessageSubgroupForAt called not has subgroupId")
            body.messageInfoEntry.receiverId = entry.defaultSubgroupId ?: ""
        } else if (subgroupIds.size == 1) {
            val subgroupId = subgroupIds.single()
            ZIMLogger.info("$TAG handleMessageSubgroupForAt called has subgroupId=$subgroupId")
            body.messageInfoEntry.updateExtraParams(
                "specificGroup",
                subgroupId
            )
            body.messageInfoEntry.receiverId = subgroupId
            body.receivers = subgroupId
        } else {
            ZIMLogger.info("$TAG handleMessageSubgroupForAt called has subgroupIds=$subgroupIds")
            // With several targets, receiverId keeps its earlier value; the comma-joined list goes
            // only into receivers and the specificGroup extra param.
            val receivers = subgroupIds.joinToString(",")
            body.messageInfoEntry.updateExtraParams(
                "specificGroup",
                receivers
            )
            body.receivers = receivers
        }
        callback(body)
    }

    private fun handleMessageSubgroupForNumber(
        body: ZIMMessageBody,
        entry: GroupInfoEntry,
        callback: (ZIMMessageBody?) -> Unit
    ) {
        val contentInfo = body.messageInfoEntry.messageContentInfo
        val content = contentInfo.content
        // Rich text is searched through its digest() rather than its raw content. Any other
        // content type yields null and is routed to the default subgroup.
        val text = when (content) {
            is ZIMWordContent -> {
                content.getContent()
            }

            is ZIMRichTextContent -> {
                content.digest()
            }

            else -> {
                null
            }
        }

        if (text == null) {
            ZIMLogger.info("$TAG handleMessageSubgroupForNumber called not word or rich type")
            body.messageInfoEntry.receiverId = entry.defaultSubgroupId ?: ""
            callback(body)
            return
        }

        val billCodePattern = ZIMSDK.settings.billCodePattern
        // A configured pattern overrides the built-in one; an empty setting selects
        // BILL_CODE_PATTERN.
        val finalBillCodePattern = billCodePattern.takeIf { it.isNotEmpty() } ?: BILL_CODE_PATTERN

        val billCodes = ArrayList<String>()
        // The find loop collects each non-overlapping match in order. With the anchored default
        // pattern, at most one code is collected: a text made only of "C" followed by nine digits
        // yields that code, while the same code inside a sentence yields none.
        val matcher = Pattern.compile(finalBillCodePattern)
            .matcher(text)
        while (matcher.find()) {
            runSafely {
                billCodes.add(text.substring(matcher.start(), matcher.end()))
            }
        }

        if (billCodes.isEmpty()) {
            ZIMLogger.info("$TAG handleMessageSubgroupForNumber called not has order number")
            body.messageInfoEntry.receiverId = entry.defaultSubgroupId ?: ""
            callback(body)
            return
        }

        // Asynchronous server lookup. The body is not forwarded until this callback runs, and an
        // error falls back to the default subgroup rather than passing null.
        ZIMGroupModel.getSubgroupListByBillCodes(
            groupId = entry.groupId,
            billCodes = billCodes
        ) { subgroupIds: List<String>?, error: ZIMApiException? ->
            if (error != null) {
                ZIMLogger.error("$TAG handleMessageSubgroupForNumber called getSubgroupListByBillCodes failure msg=${error.msg}")
                body.messageInfoEntry.receiverId = entry.defaultSubgroupId ?: ""
                callback(body)
                return@getSubgroupListByBillCodes
            }
            // Same filtering rule as the mention path, and a null result is treated like an empty
            // list. For example, a server answer of [s1, s2] with neither being the default gives
            // two targets joined as "s1,s2".
            val finalSubgroupIds = subgroupIds?.filter { it != entry.defaultSubgroupId }
            if (finalSubgroupIds.isNullOrEmpty()) {
                ZIMLogger.info("$TAG handleMessageSubgroupForNumber called getSubgroupListByBillCodes return empty")
                body.messageInfoEntry.receiverId = entry.defaultSubgroupId ?: ""
            } else if (finalSubgroupIds.size == 1) {
                val subgroupId = finalSubgroupIds.single()
                ZIMLogger.info("$TAG handleMessageSubgroupForNumber called getSubgroupListByBillCodes return subgroupId=$subgroupId")
                body.messageInfoEntry.updateExtraParams(
                    "specificGroup",
                    subgroupId
                )
                body.messageInfoEntry.receiverId = subgroupId
                body.receivers = subgroupId
            } else {
                ZIMLogger.info("$TAG handleMessageSubgroupForNumber called getSubgroupListByBillCodes return subgroupIds=$finalSubgroupIds")
                val receivers = finalSubgroupIds.joinToString(",")
                body.messageInfoEntry.updateExtraParams(
                    "specificGroup",
                    receivers
                )
                body.receivers = receivers
            }
            callback(body)
        }
    }
}
