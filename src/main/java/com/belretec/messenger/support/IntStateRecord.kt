/*
 * Snapshot state record holding a single Int. create copies the current value into a new record,
 * and assign copies the value from another IntStateRecord.
 */
package com.belretec.messenger.support
import androidx.compose.runtime.snapshots.StateRecord as SnapshotRecord

class IntStateRecord(var value: Int) : SnapshotRecord() {
    override fun assign(record: SnapshotRecord) {
        value = (record as IntStateRecord).value
    }

    override fun create(): SnapshotRecord {
        return IntStateRecord(value)
    }
}
