/*
 * Defines a message holding an optional int seed and a repeated list of longs, built through its
 * Builder. dynamicMethod is the single dispatch point the LiteMessage base uses to obtain new
 * instances, builders, message info, the default instance and the parser. The default instance is
 * created and registered in a static block. Builders start from that instance and call copyOnWrite
 * before each change.
 */
package unnamed;

import java.util.List;

public final class ProtoPayload extends LiteMessage<ProtoPayload, ProtoPayload.Builder> implements LiteMessageOrBuilder {
   private static volatile MessageParser<ProtoPayload> PARSER;
   private static final ProtoPayload DEFAULT_INSTANCE;
   private int bitField_;
   private int value_;
   private LongValueList values_;

   private ProtoPayload() {
      this.values_ = LiteMessage.emptyLongList();
   }

   @Override
   protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
      // Looks up the case number in DynamicMethodIndex.ORDINALS at method - 1; any unmapped case
      // throws UnsupportedOperationException.
      switch (DynamicMethodIndex.ORDINALS[method - 1]) {
         case 1:
            return new ProtoPayload();
         case 2:
            return new ProtoPayload.Builder();
         case 3: {
            Object[] objects = new Object[]{"", "", ""};
            return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
         }
         case 4:
            return DEFAULT_INSTANCE;
         case 5: {
            // Uses double-checked locking on the class. The volatile field publishes the parser to
            // other threads, and the lock stops more than one parser being created.
            MessageParser<ProtoPayload> parser = PARSER;
            if (parser == null) {
               synchronized (ProtoPayload.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new LiteMessage.DefaultInstanceParser<>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }
            return parser;
         }
         case 6:
            return (byte)1;
         case 7:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }

   public static ProtoPayload.Builder newBuilder() {
      return (ProtoPayload.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   static ProtoPayload getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   static {
      ProtoPayload instance = new ProtoPayload();
      DEFAULT_INSTANCE = instance;
      LiteMessage.registerDefaultInstance(ProtoPayload.class, instance);
   }

   public final long getValueAt(int index) {
      return this.values_.getLong(index);
   }

   public final int getSeed() {
      return this.value_;
   }

   public final List<Long> getValuesList() {
      return this.values_;
   }

   public final boolean hasSeed() {
      boolean present;
      // The seed's presence is bit 0 of bitField_, which Builder.setSeed sets. getSeed alone
      // cannot tell an unset seed from 0.
      if ((this.bitField_ & 1) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public final int size() {
      return this.values_.size();
   }

   public static final class Builder extends LiteMessage.MessageBuilder<ProtoPayload, ProtoPayload.Builder> implements LiteMessageOrBuilder {
      private Builder() {
         super(ProtoPayload.getDefaultInstance());
      }

      public final ProtoPayload.Builder setSeed(int seed) {
         this.copyOnWrite();
         ((ProtoPayload)this.instance).value_ = seed;
         ((ProtoPayload)this.instance).bitField_ |= 1;
         return this;
      }

      public final ProtoPayload.Builder addAllValues(Iterable<? extends Long> values) {
         this.copyOnWrite();
         ProtoPayload message = (ProtoPayload)this.instance;
         LongValueList list = message.values_;
         // A list that reports itself unmodifiable is replaced by a mutable copy before the values
         // are appended to it.
         if (!list.isModifiable()) {
            message.values_ = LiteMessage.mutableCopy(list);
         }

         LiteMessageBase.addAll(values, message.values_);
         return this;
      }
   }
}
