package unnamed;

import java.util.EnumSet;

public class TypeDescriptor implements Describable {
   private ValueItem delegate;
   private final EnumSet<ValueFlag> modifiers = EnumSet.noneOf(
         ValueFlag.class);
   private final EnumSet<CreateCategory> options =
         EnumSet.noneOf(CreateCategory.class);
   private static final int MAX_DEPTH = 10;
   private int depth;
   private int position;
   private String scope;
   private String prefix;
   private String suffix;
   private String baseName;
   private boolean qualified;
   private boolean primitive;
   private String fallbackName;
   private boolean optional;
   private boolean prefixSet;
   private String text;
   private ValueMarker marker = ValueMarker.MARKER;
   private String signature;
   private static final String[] DECODED_STRINGS = decodeStrings();

   @Override
   public ValueKind getKind() {
      return primitive ? ValueKind.PRIMITIVE : ValueKind.OBJECT;
   }

   public ValueItem getDelegate() {
      return delegate;
   }

   void addOption(CreateCategory opt) {
      options.add(opt);
   }

   void removeOption(CreateCategory opt) {
      options.remove(opt);
   }

   String getFallbackName() {
      return fallbackName;
   }

   void setFallbackName(String fallbackName) {
      this.fallbackName = fallbackName;
   }

   void setOptional(boolean optional) {
      this.optional = optional;
   }

   void setPrefixSet(boolean prefixSet) {
      this.prefixSet = prefixSet;
   }

   @Override
   public int getMaxDepth() {
      return MAX_DEPTH;
   }

   @Override
   public int getDepth() {
      return depth;
   }

   @Override
   public int getPosition() {
      return position;
   }

   @Override
   public void setPosition(int position) {
      this.position = position;
   }

   @Override
   public void setDelegatePosition(int position) {
      synchronized (this) {
         delegate.setLevel(position);
      }
   }

   @Override
   public void setDelegateFlag(boolean flag) {
      delegate.setExpanded(flag);
   }

   @Override
   public Object getSelf() {
      return this;
   }

   void setDepth(int depth) {
      this.depth = depth;
   }

   @Override
   public EnumSet<CreateCategory> getOptions() {
      return options.clone();
   }

   @Override
   public String getScope() {
      return scope;
   }

   void setScope(String scope) {
      this.scope = scope;
   }

   @Override
   public String getSuffix() {
      return suffix;
   }

   @Override
   public EnumSet<ValueFlag> getModifiers() {
      return modifiers.clone();
   }

   void setPrefix(String prefix) {
      this.prefix = prefix;
   }

   void setSuffix(String suffix) {
      this.suffix = suffix;
   }

   void setBaseName(String baseName) {
      this.baseName = baseName;
   }

   void setQualified(boolean qualified) {
      this.qualified = qualified;
   }

   void setPrimitive(boolean primitive) {
      this.primitive = primitive;
   }

   void addModifier(ValueFlag mod) {
      modifiers.add(mod);
   }

   void setText(String text) {
      this.text = text;
   }

   void setMarker(ValueMarker marker) {
      this.marker = marker;
   }

   void setSignature(String signature) {
      this.signature = signature;
   }

   void setDelegate(ValueItem delegate) {
      this.delegate = delegate;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof TypeDescriptor)) {
         return false;
      }
      return delegate.equals(((TypeDescriptor)other).delegate);
   }

   @Override
   public int hashCode() {
      return delegate.hashCode();
   }

   private static final int decodersCount = 5;

   // Unpacks the class's string table.
   private static String[] decodeStrings() {
      final String[] sa = new String[decodersCount]; java.util.Arrays.fill(sa, "");
      int dsIndex = 0;
      String h = "";
      int cw = "".length();
      char cs = '\u0002';
      int index = -1;
      decoding:
      for (; ; ) {
         int key = 37;
         index++;
         String chunk = h.substring(Math.min(index, cw), Math.min(index + cs, cw));
         int stage = -1;
         for (; ; ) {
            String value = decodeString(key, toCharsForDecode(chunk));
            switch (stage) {
               case 0:
                  sa[dsIndex++] = value;
                  if ((index += cs) < cw) {
                     cs = h.charAt(index);
                     break;
                  }
                  return sa;
               default:
                  sa[dsIndex++] = value;
                  if ((index += cs) < cw) {
                     cs = h.charAt(index);
                     continue decoding;
                  }
                  h = "";
                  cw = "".length();
                  cs = '\u0002';
                  index = -1;
                  break;
            }
            key = 81;
            index++;
            chunk = h.substring(Math.min(index, cw), Math.min(index + cs, cw));
            stage = 0;
         }
      }
   }

   private static char[] toCharsForDecode(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x20;
      }
      return chars;
   }

   private static String decodeString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 114;
               break;
            case 1:
               mask = 81;
               break;
            case 2:
               mask = 105;
               break;
            case 3:
               mask = 117;
               break;
            case 4:
               mask = 56;
               break;
            case 5:
               mask = 8;
               break;
            default:
               mask = 32;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   @Override
   public String render(String attrMember, Describable node) {
      if (baseName == null) {
         return null;
      }
      if (optional && node == null) {
         return null;
      }
      String prefixStr;
      if (prefixSet) {
         prefixStr = prefix;
      } else if (attrMember == null) {
         prefixStr = "";
      } else {
         prefixStr = attrMember;
      }
      String baseName;
      if (qualified) {
         String s = scope == null ? "" : scope + DECODED_STRINGS[3];
         baseName = DECODED_STRINGS[2] + s +
                    this.baseName;
      } else {
         baseName = this.baseName;
      }
      if (prefixSet || (attrMember != null && !this.baseName.startsWith(""))) prefixStr += "";
      if (node != null) {
         TypeDescriptor c = (TypeDescriptor)node;
         if (c.modifiers.contains(ValueFlag.MASKED)) {
            String fb = c.prefix == null ? fallbackName : c.prefix;
            String dot = fb.indexOf('.') >= 0 ? DECODED_STRINGS[1] : "";
            return DECODED_STRINGS[0] + dot + fb + DECODED_STRINGS[4] +
                   prefixStr + baseName + "";
         }
      }
      return prefixStr + baseName;
   }

   @Override
   public String toString() {
      return text;
   }

   @Override
   public String getSignature() {
      return signature;
   }

   @Override
   public ValueMarker getMarker() {
      return marker;
   }
}
