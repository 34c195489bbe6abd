/*
 * Defines one protobuf message with int fields 1, 2, 5 and 7, two RecordOptions fields 4 and 6,
 * repeated RecordItem and NestedRecord lists, a repeated int field 31, extensions and unknown
 * bytes. The parsing constructor fills fields from a ProtoInput and records the singular ones it
 * saw in bitField0_. isInitialized, getSerializedSize and writeTo all read those bits, so a
 * singular field counts as present only when its bit is set. isInitialized and getSerializedSize
 * cache their results in the memoized fields.
 */
package com.belretec.messenger.support;

import java.util.Collections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ProtoRecord extends ExtendableProtoMessage {
    public static final ProtoParser PARSER = new ProtoParser(23);
    /**
     * Built before the static block below runs, so its lists stay null until initFields is called
     * there.
     */
    public static final ProtoRecord DEFAULT_INSTANCE = new ProtoRecord();
    /**
     * Tri-state cache for isInitialized: -1 not checked yet, 0 known incomplete, 1 known complete.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * Cached result of getSerializedSize; -1 means not computed. Nothing here resets it, so the
     * size is fixed after the first call.
     */
    public int memoizedSize = -1;
    /**
     * Bytes of fields the parser did not recognise, appended unchanged by writeTo; empty for the
     * default instance.
     */
    public final ByteData unknownFields;
    public RecordOptions secondaryOptions;
    public int kind_;
    public int count_;
    public List items_;
    public RecordOptions options_;
    public int priority_;
    /**
     * Presence bits for singular fields: 1 kind_, 2 count_, 4 options_, 8 priority_, 16
     * secondaryOptions, 32 flags_. Repeated fields have no bit; their list sizes decide what is
     * written.
     */
    public int bitField0_;
    public int flags_;
    public List nestedList_;
    public List packedValues_;

    static {
        DEFAULT_INSTANCE.initFields();
    }

    @Override
    public final MessageBuilder newBuilderForType() {
        return new ProtoRecordBuilder();
    }

    @Override
    public final ProtoMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final MessageBuilder toBuilder() {
        // Copies this message's contents into a fresh builder, unlike newBuilderForType, which
        // starts empty.
        ProtoRecordBuilder builder = new ProtoRecordBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    public ProtoRecord(ProtoRecordBuilder builder) {
        super(builder);
        this.unknownFields = builder.unknownFields;
    }

    public ProtoRecord() {
        this.unknownFields = ByteData.EMPTY;
    }

    /**
     * Sets kind_ to 6, the other ints to zero, the lists to shared empty lists and both option
     * fields to the RecordOptions default. bitField0_ is left alone, so none of these defaults
     * counts as present.
     */
    public final void initFields() {
        this.kind_ = 6;
        this.count_ = 0;
        this.items_ = Collections.emptyList();
        RecordOptions defaultOptions = RecordOptions.DEFAULT_INSTANCE;
        this.options_ = defaultOptions;
        this.priority_ = 0;
        this.secondaryOptions = defaultOptions;
        this.flags_ = 0;
        this.nestedList_ = Collections.emptyList();
        this.packedValues_ = Collections.emptyList();
    }

    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        // count_ (field 2) is required
        if ((this.bitField0_ & 2) != 2) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        // One incomplete RecordItem makes the whole record incomplete.
        for (int i = 0; i < this.items_.size(); i++) {
            if (!((RecordItem) this.items_.get(i)).isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        // Optional message fields are checked only when present; an absent options_ holds the
        // default instance and is skipped.
        if ((this.bitField0_ & 4) == 4 && !this.options_.isInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        if ((this.bitField0_ & 16) == 16 && !this.secondaryOptions.isInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        for (int i2 = 0; i2 < this.nestedList_.size(); i2++) {
            if (!((NestedRecord) this.nestedList_.get(i2)).isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
        }
        // Extensions are checked last. Example: a record with only kind_ set fails at the count_
        // check and caches 0, so later calls return false at once.
        if (!extensionsAreInitialized()) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        int whichBits1;
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        // Each present scalar adds its tag and varint bytes; kind_ 6 under field 1 costs one tag
        // byte and one value byte, 2 in all.
        if ((this.bitField0_ & 1) == 1) {
            whichBits1 = ProtoOutput.int32Size(1, this.kind_) + 0;
        } else {
            whichBits1 = 0;
        }
        if ((this.bitField0_ & 2) == 2) {
            whichBits1 += ProtoOutput.int32Size(2, this.count_);
        }
        for (int i = 0; i < this.items_.size(); i++) {
            whichBits1 += ProtoOutput.messageSize(3, (ProtoMessage) this.items_.get(i));
        }
        if ((this.bitField0_ & 4) == 4) {
            whichBits1 += ProtoOutput.messageSize(4, this.options_);
        }
        if ((this.bitField0_ & 8) == 8) {
            whichBits1 += ProtoOutput.int32Size(5, this.priority_);
        }
        if ((this.bitField0_ & 16) == 16) {
            whichBits1 += ProtoOutput.messageSize(6, this.secondaryOptions);
        }
        if ((this.bitField0_ & 32) == 32) {
            whichBits1 += ProtoOutput.int32Size(7, this.flags_);
        }
        for (int i2 = 0; i2 < this.nestedList_.size(); i2++) {
            whichBits1 += ProtoOutput.messageSize(8, (ProtoMessage) this.nestedList_.get(i2));
        }
        // Sums only the varint bytes of the field 31 values; their tags are added below.
        int i3 = 0;
        for (int i4 = 0; i4 < this.packedValues_.size(); i4++) {
            i3 += ProtoOutput.int32SizeNoTag((Integer) this.packedValues_.get(i4));
        }
        // Each value of field 31 carries a two-byte tag
        int size2 = (this.packedValues_.size() * 2) + whichBits1 + i3 + extensionsSerializedSize();
        // Example for field 31 values 1 and 300: the values take 1 + 2 = 3 bytes and the tags 2 ×
        // 2 = 4, so 7 bytes before extensions and unknown bytes are added and the total cached.
        int size3 = this.unknownFields.size() + size2;
        this.memoizedSize = size3;
        return size3;
    }

    @Override
    public final void writeTo(ProtoOutput codedOutputStream) {
        // The return value is unused; the call fills memoizedSize before any bytes are written.
        getSerializedSize();
        ExtensionWriter extensionWriter = new ExtensionWriter(this);
        if ((this.bitField0_ & 1) == 1) {
            codedOutputStream.writeInt32(1, this.kind_);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.writeInt32(2, this.count_);
        }
        for (int i = 0; i < this.items_.size(); i++) {
            codedOutputStream.writeMessage(3, (ProtoMessage) this.items_.get(i));
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutputStream.writeMessage(4, this.options_);
        }
        if ((this.bitField0_ & 8) == 8) {
            codedOutputStream.writeInt32(5, this.priority_);
        }
        if ((this.bitField0_ & 16) == 16) {
            codedOutputStream.writeMessage(6, this.secondaryOptions);
        }
        if ((this.bitField0_ & 32) == 32) {
            codedOutputStream.writeInt32(7, this.flags_);
        }
        for (int i2 = 0; i2 < this.nestedList_.size(); i2++) {
            codedOutputStream.writeMessage(8, (ProtoMessage) this.nestedList_.get(i2));
        }
        // One tag per value, never packed, which matches the per-value tag bytes counted in
        // getSerializedSize.
        for (int i3 = 0; i3 < this.packedValues_.size(); i3++) {
            codedOutputStream.writeInt32(31, (Integer) this.packedValues_.get(i3));
        }
        // Extensions numbered below 200 follow the regular fields, and the saved unknown bytes go
        // last, so unrecognised input survives a parse and write round trip.
        extensionWriter.writeUntil(200, codedOutputStream);
        codedOutputStream.writeRawBytes(this.unknownFields);
    }

    /**
     * Reads tags until the input ends or parseUnknownField returns false, keeping recognised
     * values and copying everything else into unknownFields. Any exception carries this partly
     * filled record as unfinishedMessage.
     */
    public ProtoRecord(ProtoInput codedInputStream, ExtensionRegistry extensionRegistryLite) throws InvalidProtocolBufferException {
        // Defaults go in first so any field missing from the input keeps its default.
        initFields();
        ByteDataOutput unknownFieldsOutput = new ByteDataOutput();
        ProtoOutput codedOutputStreamO = ProtoOutput.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        // Tracks which lists this parse replaced with a new ArrayList: 4 items_, 128 nestedList_,
        // 256 packedValues_. It lives only during parsing and is separate from bitField0_.
        int mutableBitField0_ = 0;
        try {
            while (!done) {
                // A tag is field number times 8 plus wire type, so 8 is field 1 varint, 26 field 3
                // length-delimited, 248 field 31 varint; tag 0 means the input has ended.
                int tag = codedInputStream.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        this.bitField0_ |= 1;
                        this.kind_ = codedInputStream.readVarint32();
                        break;
                    case 16:
                        this.bitField0_ |= 2;
                        this.count_ = codedInputStream.readVarint32();
                        break;
                    case 26:
                        // The first item replaces the shared empty list with a new one; later
                        // items append.
                        if ((mutableBitField0_ & 4) != 4) {
                            this.items_ = new ArrayList();
                            mutableBitField0_ |= 4;
                        }
                        this.items_.add(codedInputStream.readMessage(RecordItem.PARSER, extensionRegistryLite));
                        break;
                    case 34: {
                        // When field 4 was already read, the new value is merged into the earlier
                        // one instead of replacing it, so repeated occurrences combine.
                        RecordOptionsBuilder optionsBuilder = (this.bitField0_ & 4) == 4 ? RecordOptions.newBuilder(this.options_) : null;
                        RecordOptions parsedOptions = (RecordOptions) codedInputStream.readMessage(RecordOptions.PARSER, extensionRegistryLite);
                        this.options_ = parsedOptions;
                        if (optionsBuilder != null) {
                            optionsBuilder.mergeFrom(parsedOptions);
                            this.options_ = optionsBuilder.buildPartial();
                        }
                        this.bitField0_ |= 4;
                        break;
                    }
                    case 40:
                        this.bitField0_ |= 8;
                        this.priority_ = codedInputStream.readVarint32();
                        break;
                    case 50: {
                        // Same merge rule as field 4, applied to field 6.
                        RecordOptionsBuilder secondaryBuilder = (this.bitField0_ & 16) == 16 ? RecordOptions.newBuilder(this.secondaryOptions) : null;
                        RecordOptions parsedSecondary = (RecordOptions) codedInputStream.readMessage(RecordOptions.PARSER, extensionRegistryLite);
                        this.secondaryOptions = parsedSecondary;
                        if (secondaryBuilder != null) {
                            secondaryBuilder.mergeFrom(parsedSecondary);
                            this.secondaryOptions = secondaryBuilder.buildPartial();
                        }
                        this.bitField0_ |= 16;
                        break;
                    }
                    case 56:
                        this.bitField0_ |= 32;
                        this.flags_ = codedInputStream.readVarint32();
                        break;
                    case 66:
                        if ((mutableBitField0_ & 128) != 128) {
                            this.nestedList_ = new ArrayList();
                            mutableBitField0_ |= 128;
                        }
                        this.nestedList_.add(codedInputStream.readMessage(NestedRecord.PARSER, extensionRegistryLite));
                        break;
                    // Field 31 may arrive unpacked (248) or packed (250); both append to the same
                    // list in input order.
                    case 248:
                        if ((mutableBitField0_ & 256) != 256) {
                            this.packedValues_ = new ArrayList();
                            mutableBitField0_ |= 256;
                        }
                        this.packedValues_.add(Integer.valueOf(codedInputStream.readVarint32()));
                        break;
                    case 250: {
                        // Field 31 in packed form
                        int iD = codedInputStream.pushLimit(codedInputStream.readVarint32());
                        // A list is created only when the packed run has bytes, so a zero-length
                        // run keeps the empty default. pushLimit bounds reading to the run and
                        // popLimit restores the outer limit.
                        if ((mutableBitField0_ & 256) != 256 && codedInputStream.bytesUntilLimit() > 0) {
                            this.packedValues_ = new ArrayList();
                            mutableBitField0_ |= 256;
                        }
                        while (codedInputStream.bytesUntilLimit() > 0) {
                            this.packedValues_.add(Integer.valueOf(codedInputStream.readVarint32()));
                        }
                        codedInputStream.popLimit(iD);
                        break;
                    }
                    default:
                        // Unrecognised tags are copied to the unknown-field output; a false return
                        // stops parsing.
                        if (!parseUnknownField(codedInputStream, codedOutputStreamO, extensionRegistryLite, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partial record travels with the exception so a caller can inspect what was read.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e2) {
            // Other I/O errors are rewrapped with the same message and the partial record.
            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
            invalidProtocolBufferException.unfinishedMessage = this;
            throw invalidProtocolBufferException;
        } finally {
            // Runs on success and failure alike; only lists this parse created are frozen, leaving
            // the shared empty defaults untouched.
            if ((mutableBitField0_ & 4) == 4) {
                this.items_ = Collections.unmodifiableList(this.items_);
            }
            if ((mutableBitField0_ & 128) == 128) {
                this.nestedList_ = Collections.unmodifiableList(this.nestedList_);
            }
            if ((mutableBitField0_ & 256) == 256) {
                this.packedValues_ = Collections.unmodifiableList(this.packedValues_);
            }
            // A failed flush is ignored, and the bytes gathered so far are still saved, even when
            // parsing threw.
            try {
                codedOutputStreamO.flush();
            } catch (IOException unused) {
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteData();
            }
            // Extensions are made immutable only after all fields are read.
            makeExtensionsImmutable();
        }
    }
}
