/*
 * Builds, merges and parses three protobuf-lite message types through one class, switching on kind
 * in every override. Field values live in payload (a list for kinds 0 and 1, a Payload otherwise),
 * index and presenceBits. The buildPartial methods copy these into a new message, the mergeFrom
 * methods fold another message's fields in, and the parseFrom methods read a message from a
 * CodedReader and then merge it. For the list kinds one presence bit marks the list as privately
 * mutable: building freezes and shares it, and the next merge copies it before appending.
 */
package com.belretec.messenger.support;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

/*
 * Builder shared by three message types; kind selects the target:
 * 0 builds an ItemListMessage, 1 an IndexedItemsMessage, anything else a PayloadMessage.
 */
public final class MessageBuilder extends AbstractBuilder {

    public Object payload;
    public int index;
    public int presenceBits;
    public final int kind;

    /**
     * Kinds 0 and 1 start from the shared immutable empty list, which a merge replaces or copies
     * before appending; kind 1 also starts index at -1, while the others leave it at 0; any other
     * kind starts from the default Payload.
     */
    public MessageBuilder(int kind) {
        super();
        this.kind = kind;
        switch (kind) {
            default:
                this.payload = Payload.DEFAULT_PAYLOAD;
                return;
            case 1:
                this.payload = Collections.emptyList();
                this.index = -1;
                return;
            case 0:
                this.payload = Collections.emptyList();
                return;
        }
    }

    /**
     * Clones by building a partial message and merging it into a fresh builder of the same kind;
     * for list kinds building freezes this builder's list, so both builders share it until either
     * one appends.
     */
    @Override
    public final Object clone() {
        switch (kind) {
            case 0: {
                MessageBuilder clone = new MessageBuilder(kind);
                clone.mergeFromPl(buildPartialPl());
                return clone;
            }
            case 1: {
                MessageBuilder clone = new MessageBuilder(kind);
                clone.mergeFromFm(buildPartialFm());
                return clone;
            }
            default: {
                // Any kind other than 0 or 1 is cloned as kind 2, which takes the same branches
                // everywhere.
                MessageBuilder clone = new MessageBuilder(2);
                clone.mergeFromNl(buildPartialNl());
                return clone;
            }
        }
    }

    /**
     * Throws UninitializedMessageException when the built message's isInitialized returns false;
     * the buildPartial methods skip that check.
     */
    @Override
    public final ProtoMessage build() {
        switch (kind) {
            case 0:
                ItemListMessage message1 = buildPartialPl();
                if (!message1.isInitialized()) {
                    throw new UninitializedMessageException(message1);
                }
                return message1;
            case 1:
                IndexedItemsMessage message2 = buildPartialFm();
                if (!message2.isInitialized()) {
                    throw new UninitializedMessageException(message2);
                }
                return message2;
        }
        PayloadMessage result = buildPartialNl();
        if (!result.isInitialized()) {
            throw new UninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Returns a new builder already holding this builder's current contents, built the same way as
     * clone.
     */
    @Override
    public final BuilderLite newBuilderForType() {
        switch (kind) {
            case 0: {
                MessageBuilder payloadMessagePlBuilder = new MessageBuilder(kind);
                ItemListMessage itemListMessage = buildPartialPl();
                payloadMessagePlBuilder.mergeFromPl(itemListMessage);
                return payloadMessagePlBuilder;
            }
            case 1: {
                MessageBuilder payloadMessageFmBuilder = new MessageBuilder(kind);
                IndexedItemsMessage indexedItemsMessage = buildPartialFm();
                payloadMessageFmBuilder.mergeFromFm(indexedItemsMessage);
                return payloadMessageFmBuilder;
            }
            default: {
                MessageBuilder payloadMessageNlBuilder = new MessageBuilder(2);
                PayloadMessage payloadMessage = buildPartialNl();
                payloadMessageNlBuilder.mergeFromNl(payloadMessage);
                return payloadMessageNlBuilder;
            }
        }
    }

    /**
     * Parses one message of this builder's kind from the reader, merges it in, and returns this
     * for chaining.
     */
    @Override
    public final BuilderLite mergeFrom(CodedReader input, ExtensionLookup extensionRegistry) throws InvalidProtocolBufferException {
        switch (kind) {
            case 0:
                parseFromPl(input, extensionRegistry);
                return this;
            case 1:
                parseFromFm(input, extensionRegistry);
                return this;
            default:
                parseFromNl(input, extensionRegistry);
                return this;
        }
    }

    @Override
    public final void parsePartialFrom(CodedReader input, ExtensionLookup extensionRegistry) throws InvalidProtocolBufferException {
        switch (kind) {
            case 0:
                parseFromPl(input, extensionRegistry);
                return;
            case 1:
                parseFromFm(input, extensionRegistry);
                return;
            default:
                parseFromNl(input, extensionRegistry);
        }
    }

    /**
     * The cast throws ClassCastException if other is not the message type that matches kind.
     */
    @Override
    public final AbstractBuilder mergeFrom(MessageBase other) {
        switch (kind) {
            case 0:
                mergeFromPl((ItemListMessage) other);
                return this;
            case 1:
                mergeFromFm((IndexedItemsMessage) other);
                return this;
            default:
                mergeFromNl((PayloadMessage) other);
                return this;
        }
    }

    /**
     * Bit 1 (index set) and bit 2 (payload set) pass to the message unchanged, and the Payload
     * reference is assigned directly.
     */
    public PayloadMessage buildPartialNl() {
        PayloadMessage result = new PayloadMessage(this);
        int from_bitField0_ = this.presenceBits;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
        }
        // index is copied even when bit 1 is clear; readers rely on the bit alone to tell whether
        // it was set.
        result.index = index;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
        }
        result.payload = (Payload) payload;
        result.presenceBits = to_bitField0_;
        return result;
    }

    /**
     * For kind 0, bit 1 marks index as set and bit 2 marks payload as a mutable list owned by this
     * builder; only bit 1 reaches the message.
     */
    public ItemListMessage buildPartialPl() {
        ItemListMessage result = new ItemListMessage(this);
        int from_bitField0_ = this.presenceBits;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
        }
        result.index = index;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            // Freezing the list and clearing bit 2 lets the message share it, and forces the next
            // merge into this builder to copy it before appending.
            payload = Collections.unmodifiableList((List) payload);
            presenceBits = (presenceBits & ~0x00000002);
        }
        result.items = (List) payload;
        result.presenceBits = to_bitField0_;
        return result;
    }

    /**
     * For kind 1 the bits are swapped: builder bit 1 marks the list as mutable and bit 2 marks
     * index as set, which becomes bit 1 in the message. With presenceBits 3 the list is frozen,
     * the builder keeps 2, and the message gets 1.
     */
    public IndexedItemsMessage buildPartialFm() {
        IndexedItemsMessage result = new IndexedItemsMessage(this);
        int from_bitField0_ = presenceBits;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            payload = Collections.unmodifiableList((List) payload);
            presenceBits = (presenceBits & ~0x00000001);
        }
        result.items = (List) payload;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000001;
        }
        result.index = index;
        result.presenceBits = to_bitField0_;
        return result;
    }

    /**
     * Whatever was read is merged even when parsing fails, because the finally block merges the
     * unfinished message carried by the exception before the exception propagates.
     */
    public void parseFromNl(CodedReader codedReader, ExtensionLookup extensionRegistry) throws InvalidProtocolBufferException {
        PayloadMessage parsedMessage = null;
        try {
            parsedMessage = new PayloadMessage(codedReader, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (PayloadMessage) e.unfinishedMessage;
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFromNl(parsedMessage);
            }
        }
    }

    /**
     * Merging the default instance changes nothing. An index set in other overwrites ours, a
     * payload set in both is combined through a PayloadBuilder (ours first, then other's), and
     * unknown fields are appended.
     */
    public void mergeFromNl(PayloadMessage other) {
        if (other == PayloadMessage.DEFAULT_INSTANCE) return;
        if (((other.presenceBits & 0x00000001) == 0x00000001)) {
            this.presenceBits |= 0x00000001;
            this.index = other.index;
        }
        if (((other.presenceBits & 0x00000002) == 0x00000002)) {
            Payload otherPayload = other.payload;
            Payload current;
            // When our payload is unset or still the default, other's Payload is taken as it is
            // rather than merged.
            if (((this.presenceBits & 0x00000002) == 0x00000002)
                    && (current = (Payload) this.payload) != Payload.DEFAULT_PAYLOAD) {
                PayloadBuilder builder = new PayloadBuilder();
                builder.mergeFrom(current);
                builder.mergeFrom(otherPayload);
                this.payload = builder.buildPartial();
            } else {
                this.payload = otherPayload;
            }
            this.presenceBits |= 0x00000002;
        }
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }

    /**
     * Items are appended after ours. When ours is empty, other's list is adopted directly and bit
     * 2 is cleared, so it counts as shared. With ours [a] frozen and other [b], the list is
     * copied, bit 2 is set, and b is appended to give [a, b].
     */
    @SuppressWarnings ("unchecked")
    public void mergeFromPl(ItemListMessage other) {
        if (other == ItemListMessage.DEFAULT_INSTANCE) return;
        if (((other.presenceBits & 0x00000001) == 0x00000001)) {
            this.presenceBits |= 0x00000001;
            this.index = other.index;
        }
        if (!other.items.isEmpty()) {
            if (((List) this.payload).isEmpty()) {
                this.payload = other.items;
                this.presenceBits = (this.presenceBits & ~0x00000002);
            } else {
                if (((this.presenceBits & 0x00000002) != 0x00000002)) {
                    this.payload = new ArrayList<>((List) this.payload);
                    this.presenceBits |= 0x00000002;
                }
                ((List) this.payload).addAll(other.items);
            }
        }
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }

    /**
     * Same list merge as mergeFromPl but with bit 1 as the mutability flag; an index set in other
     * overwrites ours and sets builder bit 2.
     */
    @SuppressWarnings ("unchecked")
    public void mergeFromFm(IndexedItemsMessage other) {
        if (other == IndexedItemsMessage.DEFAULT_INSTANCE) return;
        if (!other.items.isEmpty()) {
            if (((List) payload).isEmpty()) {
                payload = other.items;
                presenceBits = (presenceBits & ~0x00000001);
            } else {
                if (((presenceBits & 0x00000001) != 0x00000001)) {
                    payload = new ArrayList<>((List) payload);
                    presenceBits |= 0x00000001;
                }
                ((List) payload).addAll(other.items);
            }
        }
        if (((other.presenceBits & 0x00000001) == 0x00000001)) {
            presenceBits |= 0x00000002;
            index = other.index;
        }
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }

    /**
     * Like parseFromNl, data from a failed parse is merged before the exception is rethrown.
     */
    public void parseFromFm(CodedReader codedReader, ExtensionLookup extensionRegistry) throws InvalidProtocolBufferException {
        IndexedItemsMessage parsedMessage = null;
        try {
            parsedMessage = new IndexedItemsMessage(codedReader, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (IndexedItemsMessage) e.unfinishedMessage;
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFromFm(parsedMessage);
            }
        }
    }

    /**
     * Reads through the shared ItemListMessage.PARSER rather than a constructor; failures are
     * handled as in the other parse methods.
     */
    public void parseFromPl(CodedReader codedReader, ExtensionLookup extensionRegistry) throws InvalidProtocolBufferException {
        ItemListMessage parsedMessage = null;
        try {
            parsedMessage = (ItemListMessage) ItemListMessage.PARSER.parsePartialFrom(codedReader, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (ItemListMessage) e.unfinishedMessage;
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFromPl(parsedMessage);
            }
        }
    }

}
