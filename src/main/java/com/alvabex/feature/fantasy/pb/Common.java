/*
 * Defines shared protobuf nano messages: user, flag, option, question, answer, stream-address,
 * control, ceremony, comment, heartbeat and activity-config records, plus a helper that appends
 * repeated strings. The heartbeat nests a question, an answer, control settings, stream entries
 * and a ceremony, and the activity config nests lists of questions and answers, so encoding and
 * decoding recurse through these types. Each writeTo skips default values and is mirrored field
 * for field by its computeSerializedSize. Each mergeFrom overwrites scalars, merges into existing
 * nested messages and appends to arrays, so reusing an instance for a second decode makes its
 * lists accumulate.
 */
package com.alvabex.feature.fantasy.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Messages of the Common call. Fields are numbered from 1 in declaration order.
 */
public interface Common {

    /**
     * User record with ten scalar fields numbered 1 to 10. Each is skipped on the wire when zero
     * or empty, so a user with only userId = 5 encodes to two bytes: tag 8, then 5.
     */
    final class UserStruct extends MessageNano {
        public long userId = 0L;
        public String userName = "";
        public String avatarUrl = "";
        public int lifes = 0;
        public long prize = 0L;
        public long lastRank = 0L;
        public long totalRank = 0L;
        public int appId = 0;
        public String inviteCode = "";
        public int lifesCanUse = 0;

        public UserStruct() {
            // A negative cachedSize tells getCachedSize to compute the size before returning it.
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields are written in ascending field-number order. computeSerializedSize lists the
            // same conditions, and the two must change together or the length prefix an enclosing
            // message writes for this one will not match the bytes that follow.
            if (userId != 0) output.writeInt64(1, userId);
            if (!userName.equals("")) output.writeString(2, userName);
            if (!avatarUrl.equals("")) output.writeString(3, avatarUrl);
            if (lifes != 0) output.writeInt32(4, lifes);
            if (prize != 0) output.writeInt64(5, prize);
            if (lastRank != 0) output.writeInt64(6, lastRank);
            if (totalRank != 0) output.writeInt64(7, totalRank);
            if (appId != 0) output.writeInt32(8, appId);
            if (!inviteCode.equals("")) output.writeString(9, inviteCode);
            if (lifesCanUse != 0) output.writeInt32(10, lifesCanUse);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Each term is tag bytes plus value bytes: userId = 300 adds one tag byte and two
            // varint bytes, three in all, while any negative long takes ten varint bytes.
            if (userId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, userId);
            if (!userName.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, userName);
            if (!avatarUrl.equals("")) size += CodedOutputByteBufferNano.computeStringSize(3, avatarUrl);
            if (lifes != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, lifes);
            if (prize != 0) size += CodedOutputByteBufferNano.computeInt64Size(5, prize);
            if (lastRank != 0) size += CodedOutputByteBufferNano.computeInt64Size(6, lastRank);
            if (totalRank != 0) size += CodedOutputByteBufferNano.computeInt64Size(7, totalRank);
            if (appId != 0) size += CodedOutputByteBufferNano.computeInt32Size(8, appId);
            if (!inviteCode.equals("")) size += CodedOutputByteBufferNano.computeStringSize(9, inviteCode);
            if (lifesCanUse != 0) size += CodedOutputByteBufferNano.computeInt32Size(10, lifesCanUse);
            return size;
        }

        @Override
        public UserStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // Each tag is the field number shifted left three with the wire type in the low
                // bits, so 8 is field 1 as a varint and 74 is field 9 as length-delimited (9 << 3
                // | 2).
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input or at the current length limit.
                    // For a nested message that limit is its length prefix, so this return also
                    // ends each embedded UserStruct.
                    case 0:
                        return this;
                    case 8:
                        userId = input.readInt64();
                        break;
                    case 18:
                        userName = input.readString();
                        break;
                    case 26:
                        avatarUrl = input.readString();
                        break;
                    case 32:
                        lifes = input.readInt32();
                        break;
                    case 40:
                        prize = input.readInt64();
                        break;
                    case 48:
                        lastRank = input.readInt64();
                        break;
                    case 56:
                        totalRank = input.readInt64();
                        break;
                    case 64:
                        appId = input.readInt32();
                        break;
                    case 74:
                        inviteCode = input.readString();
                        break;
                    case 80:
                        lifesCanUse = input.readInt32();
                        break;
                    default:
                        // Tags not listed are skipped by parseUnknownField, including a known
                        // field number arriving with a different wire type. It returns false on an
                        // end-group tag, which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Three int32 flags at fields 1 to 3. Their values are only copied, never interpreted here,
     * and zero is omitted on write.
     */
    final class AuthStruct extends MessageNano {
        public int answerStatus = 0;
        public int banComment = 0;
        public int banVideo = 0;

        public AuthStruct() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (answerStatus != 0) output.writeInt32(1, answerStatus);
            if (banComment != 0) output.writeInt32(2, banComment);
            if (banVideo != 0) output.writeInt32(3, banVideo);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (answerStatus != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, answerStatus);
            if (banComment != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, banComment);
            if (banVideo != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, banVideo);
            return size;
        }

        @Override
        public AuthStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Tags 8, 16 and 24 are fields 1, 2 and 3 as varints. A later occurrence of the same
            // tag overwrites the earlier value, so the last one wins.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        answerStatus = input.readInt32();
                        break;
                    case 16:
                        banComment = input.readInt32();
                        break;
                    case 24:
                        banVideo = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Option with two repeated string lists and a boolean. The boolean is written only when true,
     * so false and absent decode the same.
     */
    final class OptionStruct extends MessageNano {
        public long optionId = 0L;
        public String text = "";
        public String[] imageUrl = WireFormatNano.EMPTY_STRING_ARRAY;
        public String[] videoUrl = WireFormatNano.EMPTY_STRING_ARRAY;
        public long choosenUsers = 0L;
        public boolean right = false;

        public OptionStruct() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // optionId is written as an int64 varint, so 1 costs one byte after the tag and a
            // negative id costs ten.
            if (optionId != 0) output.writeInt64(1, optionId);
            if (!text.equals("")) output.writeString(2, text);
            // Repeated strings are written as one tagged entry per element, not packed. Null
            // elements are skipped here and in the size pass, so the decoded array can be shorter
            // than the one written.
            for (String v : imageUrl) { if (v != null) output.writeString(3, v); }
            for (String v : videoUrl) { if (v != null) output.writeString(4, v); }
            if (choosenUsers != 0) output.writeInt64(5, choosenUsers);
            if (right) output.writeBool(6, right);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (optionId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, optionId);
            if (!text.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, text);
            for (String v : imageUrl) { if (v != null) size += CodedOutputByteBufferNano.computeStringSize(3, v); }
            for (String v : videoUrl) { if (v != null) size += CodedOutputByteBufferNano.computeStringSize(4, v); }
            if (choosenUsers != 0) size += CodedOutputByteBufferNano.computeInt64Size(5, choosenUsers);
            if (right) size += CodedOutputByteBufferNano.computeBoolSize(6, right);
            return size;
        }

        @Override
        public OptionStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        optionId = input.readInt64();
                        break;
                    case 18:
                        text = input.readString();
                        break;
                    case 26:
                        // Tag 26 is field 3, length-delimited. appendStrings grows the existing
                        // array, so strings from earlier mergeFrom calls stay in front of the new
                        // ones.
                        imageUrl = Repeated.appendStrings(input, 26, imageUrl);
                        break;
                    case 34:
                        videoUrl = Repeated.appendStrings(input, 34, videoUrl);
                        break;
                    case 40:
                        choosenUsers = input.readInt64();
                        break;
                    case 48:
                        // readBool reads a varint and treats any nonzero value as true.
                        right = input.readBool();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Question with eight scalars, two repeated string lists and a repeated OptionStruct list at
     * field 11. The options are encoded in full inside the question, so its size depends on every
     * option's size.
     */
    final class QuestionStruct extends MessageNano {
        public long activityId = 0L;
        public long questionId = 0L;
        public long questionStartTsMs = 0L;
        public long uuQuestionId = 0L;
        public int random = 0;
        public long timeLimit = 0L;
        public String text = "";
        public long commitDelay = 0L;
        public String[] imageUrl = WireFormatNano.EMPTY_STRING_ARRAY;
        public String[] videoUrl = WireFormatNano.EMPTY_STRING_ARRAY;
        /**
         * Must stay non-null: writeTo, computeSerializedSize and mergeFrom iterate or copy this
         * array without a null check, so a null here throws NullPointerException.
         */
        public OptionStruct[] options = new OptionStruct[0];

        public QuestionStruct() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (activityId != 0) output.writeInt64(1, activityId);
            if (questionId != 0) output.writeInt64(2, questionId);
            if (questionStartTsMs != 0) output.writeInt64(3, questionStartTsMs);
            if (uuQuestionId != 0) output.writeInt64(4, uuQuestionId);
            // random is an int32, but a negative value is still sign-extended to a ten-byte varint
            // by writeInt32.
            if (random != 0) output.writeInt32(5, random);
            if (timeLimit != 0) output.writeInt64(6, timeLimit);
            if (!text.equals("")) output.writeString(7, text);
            if (commitDelay != 0) output.writeInt64(8, commitDelay);
            for (String v : imageUrl) { if (v != null) output.writeString(9, v); }
            for (String v : videoUrl) { if (v != null) output.writeString(10, v); }
            // writeMessage writes tag 90, the option's length as a varint, then its fields. The
            // length is the option's cached size, which the outer size pass refreshes.
            for (OptionStruct v : options) { if (v != null) output.writeMessage(11, v); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (activityId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, activityId);
            if (questionId != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, questionId);
            if (questionStartTsMs != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, questionStartTsMs);
            if (uuQuestionId != 0) size += CodedOutputByteBufferNano.computeInt64Size(4, uuQuestionId);
            if (random != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, random);
            if (timeLimit != 0) size += CodedOutputByteBufferNano.computeInt64Size(6, timeLimit);
            if (!text.equals("")) size += CodedOutputByteBufferNano.computeStringSize(7, text);
            if (commitDelay != 0) size += CodedOutputByteBufferNano.computeInt64Size(8, commitDelay);
            for (String v : imageUrl) { if (v != null) size += CodedOutputByteBufferNano.computeStringSize(9, v); }
            for (String v : videoUrl) { if (v != null) size += CodedOutputByteBufferNano.computeStringSize(10, v); }
            for (OptionStruct v : options) { if (v != null) size += CodedOutputByteBufferNano.computeMessageSize(11, v); }
            return size;
        }

        @Override
        public QuestionStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        activityId = input.readInt64();
                        break;
                    case 16:
                        questionId = input.readInt64();
                        break;
                    case 24:
                        questionStartTsMs = input.readInt64();
                        break;
                    case 32:
                        uuQuestionId = input.readInt64();
                        break;
                    case 40:
                        random = input.readInt32();
                        break;
                    case 48:
                        timeLimit = input.readInt64();
                        break;
                    // Tag 58 is field 7 as length-delimited (7 << 3 | 2).
                    case 58:
                        text = input.readString();
                        break;
                    case 64:
                        commitDelay = input.readInt64();
                        break;
                    case 74:
                        imageUrl = Repeated.appendStrings(input, 74, imageUrl);
                        break;
                    case 82:
                        videoUrl = Repeated.appendStrings(input, 82, videoUrl);
                        break;
                    case 90:
                        { int n = WireFormatNano.getRepeatedFieldArrayLength(input, 90); int k = options.length; OptionStruct[] a = java.util.Arrays.copyOf(options, k + n); for (; k < a.length; k++) { a[k] = new OptionStruct(); input.readMessage(a[k]); if (k < a.length - 1) input.readTag(); } options = a; }
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Answer record with five longs and a repeated OptionStruct list at field 6, read from tag 50
     * (6 << 3 | 2).
     */
    final class AnswerStruct extends MessageNano {
        public long activityId = 0L;
        public long questionId = 0L;
        public long answerStartTsMs = 0L;
        public long uuQuestionId = 0L;
        public long useLifeUsers = 0L;
        public OptionStruct[] options = new OptionStruct[0];

        public AnswerStruct() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (activityId != 0) output.writeInt64(1, activityId);
            if (questionId != 0) output.writeInt64(2, questionId);
            if (answerStartTsMs != 0) output.writeInt64(3, answerStartTsMs);
            if (uuQuestionId != 0) output.writeInt64(4, uuQuestionId);
            if (useLifeUsers != 0) output.writeInt64(5, useLifeUsers);
            // Options are written after the scalars, in array order, and decoding appends them in
            // the same order. Order therefore survives a round trip, apart from dropped null
            // entries.
            for (OptionStruct v : options) { if (v != null) output.writeMessage(6, v); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (activityId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, activityId);
            if (questionId != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, questionId);
            if (answerStartTsMs != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, answerStartTsMs);
            if (uuQuestionId != 0) size += CodedOutputByteBufferNano.computeInt64Size(4, uuQuestionId);
            if (useLifeUsers != 0) size += CodedOutputByteBufferNano.computeInt64Size(5, useLifeUsers);
            for (OptionStruct v : options) { if (v != null) size += CodedOutputByteBufferNano.computeMessageSize(6, v); }
            return size;
        }

        @Override
        public AnswerStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        activityId = input.readInt64();
                        break;
                    case 16:
                        questionId = input.readInt64();
                        break;
                    case 24:
                        answerStartTsMs = input.readInt64();
                        break;
                    case 32:
                        uuQuestionId = input.readInt64();
                        break;
                    case 40:
                        useLifeUsers = input.readInt64();
                        break;
                    case 50:
                        { int n = WireFormatNano.getRepeatedFieldArrayLength(input, 50); int k = options.length; OptionStruct[] a = java.util.Arrays.copyOf(options, k + n); for (; k < a.length; k++) { a[k] = new OptionStruct(); input.readMessage(a[k]); if (k < a.length - 1) input.readTag(); } options = a; }
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Stream entry with a type number, a main address and a repeated list of backup addresses at
     * field 3.
     */
    final class LivingStreamUrlStruct extends MessageNano {
        public int streamType = 0;
        public String mainUrl = "";
        public String[] backupUrl = WireFormatNano.EMPTY_STRING_ARRAY;

        public LivingStreamUrlStruct() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (streamType != 0) output.writeInt32(1, streamType);
            if (!mainUrl.equals("")) output.writeString(2, mainUrl);
            for (String v : backupUrl) { if (v != null) output.writeString(3, v); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (streamType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, streamType);
            if (!mainUrl.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, mainUrl);
            for (String v : backupUrl) { if (v != null) size += CodedOutputByteBufferNano.computeStringSize(3, v); }
            return size;
        }

        @Override
        public LivingStreamUrlStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        streamType = input.readInt32();
                        break;
                    case 18:
                        mainUrl = input.readString();
                        break;
                    case 26:
                        // Backup addresses decode through Repeated.appendStrings with tag 26, the
                        // same tag value OptionStruct uses for imageUrl, because both are field 3
                        // as length-delimited in their own message.
                        backupUrl = Repeated.appendStrings(input, 26, backupUrl);
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Four long settings, each a varint at fields 1 to 4. No unit, range or sign check is applied,
     * and negative values are stored and written as ten-byte varints.
     */
    final class GeneralControlStruct extends MessageNano {
        public long hearbeatIntervalMs = 0L;
        public long commentIntervalMs = 0L;
        public long answerSubmitRetryNum = 0L;
        public long answerSubmitTimeOutMs = 0L;

        public GeneralControlStruct() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (hearbeatIntervalMs != 0) output.writeInt64(1, hearbeatIntervalMs);
            if (commentIntervalMs != 0) output.writeInt64(2, commentIntervalMs);
            if (answerSubmitRetryNum != 0) output.writeInt64(3, answerSubmitRetryNum);
            if (answerSubmitTimeOutMs != 0) output.writeInt64(4, answerSubmitTimeOutMs);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (hearbeatIntervalMs != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, hearbeatIntervalMs);
            if (commentIntervalMs != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, commentIntervalMs);
            if (answerSubmitRetryNum != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, answerSubmitRetryNum);
            if (answerSubmitTimeOutMs != 0) size += CodedOutputByteBufferNano.computeInt64Size(4, answerSubmitTimeOutMs);
            return size;
        }

        @Override
        public GeneralControlStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        hearbeatIntervalMs = input.readInt64();
                        break;
                    case 16:
                        commentIntervalMs = input.readInt64();
                        break;
                    case 24:
                        answerSubmitRetryNum = input.readInt64();
                        break;
                    case 32:
                        answerSubmitTimeOutMs = input.readInt64();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Ceremony record with a count, an amount and a repeated list of full UserStruct messages.
     * winnerNumber is a separate field and is not checked against the length of winners.
     */
    final class CeremonyStruct extends MessageNano {
        public long winnerNumber = 0L;
        public long prizeInCents = 0L;
        public UserStruct[] winners = new UserStruct[0];

        public CeremonyStruct() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // 150 here is written as tag 16 followed by two varint bytes.
            if (winnerNumber != 0) output.writeInt64(1, winnerNumber);
            if (prizeInCents != 0) output.writeInt64(2, prizeInCents);
            for (UserStruct v : winners) { if (v != null) output.writeMessage(3, v); }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (winnerNumber != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, winnerNumber);
            if (prizeInCents != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, prizeInCents);
            for (UserStruct v : winners) { if (v != null) size += CodedOutputByteBufferNano.computeMessageSize(3, v); }
            return size;
        }

        @Override
        public CeremonyStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        winnerNumber = input.readInt64();
                        break;
                    case 16:
                        prizeInCents = input.readInt64();
                        break;
                    case 26:
                        { int n = WireFormatNano.getRepeatedFieldArrayLength(input, 26); int k = winners.length; UserStruct[] a = java.util.Arrays.copyOf(winners, k + n); for (; k < a.length; k++) { a[k] = new UserStruct(); input.readMessage(a[k]); if (k < a.length - 1) input.readTag(); } winners = a; }
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Comment entry embedding one optional UserStruct. Unlike the array fields, userInfo starts
     * null and is left out of the output while it stays null.
     */
    final class CommentItemStruct extends MessageNano {
        public long commentId = 0L;
        public String content = "";
        public UserStruct userInfo;
        public int appId = 0;

        public CommentItemStruct() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (commentId != 0) output.writeInt64(1, commentId);
            if (!content.equals("")) output.writeString(2, content);
            // A non-null userInfo is written even when all its fields are default, which costs two
            // bytes: tag 26 and a zero length.
            if (userInfo != null) output.writeMessage(3, userInfo);
            if (appId != 0) output.writeInt32(4, appId);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (commentId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, commentId);
            if (!content.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, content);
            if (userInfo != null) size += CodedOutputByteBufferNano.computeMessageSize(3, userInfo);
            if (appId != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, appId);
            return size;
        }

        @Override
        public CommentItemStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        commentId = input.readInt64();
                        break;
                    case 18:
                        content = input.readString();
                        break;
                    case 26:
                        // readMessage runs whether or not a new UserStruct was just created, so a
                        // second tag-26 entry merges into the first: its scalars overwrite and its
                        // lists append.
                        if (userInfo == null) userInfo = new UserStruct(); input.readMessage(userInfo);
                        break;
                    case 32:
                        appId = input.readInt32();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Heartbeat carrying counters, four single nested messages and a list of stream entries.
     * Decoding it recurses into QuestionStruct, AnswerStruct, GeneralControlStruct,
     * LivingStreamUrlStruct and CeremonyStruct.
     */
    final class HeartBeatStruct extends MessageNano {
        public long activityId = 0L;
        public long timestampMs = 0L;
        public long currentUsers = 0L;
        public long currentQuestionId = 0L;
        public int currentActivityStatus = 0;
        public QuestionStruct question;
        public AnswerStruct answer;
        public GeneralControlStruct generalControl;
        public LivingStreamUrlStruct[] livingStreamUrl = new LivingStreamUrlStruct[0];
        public CeremonyStruct ceremonyContent;

        public HeartBeatStruct() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (activityId != 0) output.writeInt64(1, activityId);
            if (timestampMs != 0) output.writeInt64(2, timestampMs);
            if (currentUsers != 0) output.writeInt64(3, currentUsers);
            if (currentQuestionId != 0) output.writeInt64(4, currentQuestionId);
            if (currentActivityStatus != 0) output.writeInt32(5, currentActivityStatus);
            // Nested messages are written only when non-null. A nested message that is present but
            // empty still costs its tag and a zero length.
            if (question != null) output.writeMessage(6, question);
            if (answer != null) output.writeMessage(7, answer);
            if (generalControl != null) output.writeMessage(8, generalControl);
            for (LivingStreamUrlStruct v : livingStreamUrl) { if (v != null) output.writeMessage(9, v); }
            if (ceremonyContent != null) output.writeMessage(10, ceremonyContent);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // The nested sizes computed here are cached inside each nested message, and the length
            // prefixes in writeTo read those cached sizes. The size pass should therefore run
            // after the last change to any nested field.
            int size = super.computeSerializedSize();
            if (activityId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, activityId);
            if (timestampMs != 0) size += CodedOutputByteBufferNano.computeInt64Size(2, timestampMs);
            if (currentUsers != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, currentUsers);
            if (currentQuestionId != 0) size += CodedOutputByteBufferNano.computeInt64Size(4, currentQuestionId);
            if (currentActivityStatus != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, currentActivityStatus);
            if (question != null) size += CodedOutputByteBufferNano.computeMessageSize(6, question);
            if (answer != null) size += CodedOutputByteBufferNano.computeMessageSize(7, answer);
            if (generalControl != null) size += CodedOutputByteBufferNano.computeMessageSize(8, generalControl);
            for (LivingStreamUrlStruct v : livingStreamUrl) { if (v != null) size += CodedOutputByteBufferNano.computeMessageSize(9, v); }
            if (ceremonyContent != null) size += CodedOutputByteBufferNano.computeMessageSize(10, ceremonyContent);
            return size;
        }

        @Override
        public HeartBeatStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        activityId = input.readInt64();
                        break;
                    case 16:
                        timestampMs = input.readInt64();
                        break;
                    case 24:
                        currentUsers = input.readInt64();
                        break;
                    case 32:
                        currentQuestionId = input.readInt64();
                        break;
                    case 40:
                        currentActivityStatus = input.readInt32();
                        break;
                    case 50:
                        // Tags 50, 58, 66 and 82 are fields 6, 7, 8 and 10 as length-delimited.
                        // Each reuses the existing nested instance, so merging two heartbeats into
                        // one object combines their question, answer, control and ceremony content
                        // rather than replacing it.
                        if (question == null) question = new QuestionStruct(); input.readMessage(question);
                        break;
                    case 58:
                        if (answer == null) answer = new AnswerStruct(); input.readMessage(answer);
                        break;
                    case 66:
                        if (generalControl == null) generalControl = new GeneralControlStruct(); input.readMessage(generalControl);
                        break;
                    case 74:
                        { int n = WireFormatNano.getRepeatedFieldArrayLength(input, 74); int k = livingStreamUrl.length; LivingStreamUrlStruct[] a = java.util.Arrays.copyOf(livingStreamUrl, k + n); for (; k < a.length; k++) { a[k] = new LivingStreamUrlStruct(); input.readMessage(a[k]); if (k < a.length - 1) input.readTag(); } livingStreamUrl = a; }
                        break;
                    case 82:
                        if (ceremonyContent == null) ceremonyContent = new CeremonyStruct(); input.readMessage(ceremonyContent);
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Activity configuration holding scalars plus full lists of QuestionStruct and AnswerStruct.
     * Each question's and answer's options sit two levels down inside one configuration.
     */
    final class ActivityConfigStruct extends MessageNano {
        public long activityId = 0L;
        public String name = "";
        public long plannedTime = 0L;
        public long prize = 0L;
        public int liveGroupId = 0;
        public String logoImageUrl = "";
        public QuestionStruct[] questions = new QuestionStruct[0];
        public AnswerStruct[] answers = new AnswerStruct[0];
        public long nextActivityId = 0L;
        public String describe = "";
        public long countdown = 0L;

        public ActivityConfigStruct() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // name, logoImageUrl and describe are omitted when empty, so an empty string and an
            // absent field both decode to empty.
            if (activityId != 0) output.writeInt64(1, activityId);
            if (!name.equals("")) output.writeString(2, name);
            if (plannedTime != 0) output.writeInt64(3, plannedTime);
            if (prize != 0) output.writeInt64(4, prize);
            if (liveGroupId != 0) output.writeInt32(5, liveGroupId);
            if (!logoImageUrl.equals("")) output.writeString(6, logoImageUrl);
            // All questions are written before all answers, as two separate lists. Nothing in this
            // encoding pairs a question with an answer by position.
            for (QuestionStruct v : questions) { if (v != null) output.writeMessage(7, v); }
            for (AnswerStruct v : answers) { if (v != null) output.writeMessage(8, v); }
            if (nextActivityId != 0) output.writeInt64(9, nextActivityId);
            if (!describe.equals("")) output.writeString(10, describe);
            if (countdown != 0) output.writeInt64(11, countdown);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (activityId != 0) size += CodedOutputByteBufferNano.computeInt64Size(1, activityId);
            if (!name.equals("")) size += CodedOutputByteBufferNano.computeStringSize(2, name);
            if (plannedTime != 0) size += CodedOutputByteBufferNano.computeInt64Size(3, plannedTime);
            if (prize != 0) size += CodedOutputByteBufferNano.computeInt64Size(4, prize);
            if (liveGroupId != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, liveGroupId);
            if (!logoImageUrl.equals("")) size += CodedOutputByteBufferNano.computeStringSize(6, logoImageUrl);
            for (QuestionStruct v : questions) { if (v != null) size += CodedOutputByteBufferNano.computeMessageSize(7, v); }
            for (AnswerStruct v : answers) { if (v != null) size += CodedOutputByteBufferNano.computeMessageSize(8, v); }
            if (nextActivityId != 0) size += CodedOutputByteBufferNano.computeInt64Size(9, nextActivityId);
            if (!describe.equals("")) size += CodedOutputByteBufferNano.computeStringSize(10, describe);
            if (countdown != 0) size += CodedOutputByteBufferNano.computeInt64Size(11, countdown);
            return size;
        }

        @Override
        public ActivityConfigStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        activityId = input.readInt64();
                        break;
                    case 18:
                        name = input.readString();
                        break;
                    case 24:
                        plannedTime = input.readInt64();
                        break;
                    case 32:
                        prize = input.readInt64();
                        break;
                    case 40:
                        liveGroupId = input.readInt32();
                        break;
                    case 50:
                        logoImageUrl = input.readString();
                        break;
                    case 58:
                        { int n = WireFormatNano.getRepeatedFieldArrayLength(input, 58); int k = questions.length; QuestionStruct[] a = java.util.Arrays.copyOf(questions, k + n); for (; k < a.length; k++) { a[k] = new QuestionStruct(); input.readMessage(a[k]); if (k < a.length - 1) input.readTag(); } questions = a; }
                        break;
                    // Tag 66 is field 8, handled the same way as the questions list.
                    case 66:
                        { int n = WireFormatNano.getRepeatedFieldArrayLength(input, 66); int k = answers.length; AnswerStruct[] a = java.util.Arrays.copyOf(answers, k + n); for (; k < a.length; k++) { a[k] = new AnswerStruct(); input.readMessage(a[k]); if (k < a.length - 1) input.readTag(); } answers = a; }
                        break;
                    case 72:
                        nextActivityId = input.readInt64();
                        break;
                    case 82:
                        describe = input.readString();
                        break;
                    // Tag 88 is field 11 as a varint (11 << 3 | 0).
                    case 88:
                        countdown = input.readInt64();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds the string-list append logic used by the repeated string fields of OptionStruct,
     * QuestionStruct and LivingStreamUrlStruct.
     */
    final class Repeated {
        /**
         * The private constructor means no instance can be created outside this class; only the
         * static method is used.
         */
        private Repeated() {
        }

        /**
         * Precondition: the tag equal to tag has just been read, and old is non-null. Returns a
         * new array and leaves old unchanged, so the caller must assign the result back.
         */
        static String[] appendStrings(CodedInputByteBufferNano input, int tag, String[] old) throws IOException {
            // Counts the consecutive entries carrying this tag from the current position, then
            // returns to that position, so the reads below start again at the first string.
            int n = WireFormatNano.getRepeatedFieldArrayLength(input, tag);
            // Copies old into a larger array. With old of length 1 and three strings arriving, a
            // has length 4 and slots 1 to 3 are filled.
            String[] a = java.util.Arrays.copyOf(old, old.length + n);
            for (int k = old.length; k < a.length; k++) {
                a[k] = input.readString();
                // Consumes the tag in front of the next string. The tag after the last string is
                // left for the caller's loop, which reads it as the next field.
                if (k < a.length - 1) input.readTag();
            }
            return a;
        }
    }
}
