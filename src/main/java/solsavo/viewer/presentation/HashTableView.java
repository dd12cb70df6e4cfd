package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

import unnamed.ExceptionFormatter;

/**
 * Arrays of nodes form a "hash table".
 */
class HashTableView extends SimpleLinkedHashView
{
   HashTableView( ViewerCreateData createData, GenericLinkedView.HashTableStructureType structureType, String nodeTypeAliased, String nodeType, List<String> rejectedFields )
   {
      super( createData, structureType.valueExpression.length, structureType.nextExpression!=null && !structureType.nextExpression.isEmpty(), structureType.wrappers );
      this.structureType = structureType;
      this.nodeTypeAliased = nodeTypeAliased;
      this.nodeType = nodeType;
      this.rejectedFields = rejectedFields;
   }



   @Override
   public Value getElement( Value self, int index, DebugContext context )
      throws ViewerException
   {
      NameToValue[] args = new NameToValue[]{ new NameToValue( strings[14], self ), new NameToValue( strings[7], context.createPrimitiveValue( strings[9], String.valueOf( index ) ) ) };
      try
      {
         return context.evaluate( structureType.elementExpression, null, args, null, null, true ).getValue();
      }
      catch( ViewerException e )
      {
         final String message = ExceptionFormatter.format( e );
         setError( strings[13] + message );
         return context.createNullValue();
      }
   }



   @Override
   public int getElementCount( Value self, DebugContext context )
      throws ViewerException
   {
      NameToValue[] args = new NameToValue[]{ new NameToValue( strings[14], self ) };
      try
      {
         return context.evaluate( structureType.sizeExpression, null, args, null, null, true ).getValue().toInt(context);
      }
      catch( ViewerException e )
      {
         final String message = ExceptionFormatter.format( e );
         setError( strings[2] + message );
         return 0;
      }
   }



   @Override
   public Value getFirstNode( Value self, Value itemView, DebugContext context )
      throws ViewerException
   {
      NameToValue[] args = new NameToValue[]{ new NameToValue( strings[14], self ), new NameToValue( strings[12], itemView ) };
      try
      {
         return context.evaluate( structureType.firstExpression, null, args, null, null, true ).getValue();
      }
      catch( ViewerException e )
      {
         final String message = ExceptionFormatter.format( e );
         setError( strings[10] + message );
         return context.createNullValue();
      }
   }



   @Override
   public void getInfo( ViewerInfo info )
   {
      // Do nothing
   }



   @Override
   public Value getNextNode( Value node, Value itemView, DebugContext context )
      throws ViewerException
   {
      if( structureType.nextExpression.isEmpty() )
         return context.createNullValue();
      NameToValue[] args = new NameToValue[]{ new NameToValue( strings[15], node ), new NameToValue( strings[8], itemView ) };
      try
      {
         return context.evaluate( structureType.nextExpression, null, args, null, null, true ).getValue();
      }
      catch( ViewerException e )
      {
         final String message = ExceptionFormatter.format( e );
         setError( strings[6] + message );
         return context.createNullValue();
      }
   }



   @Override
   public String getNodeArrayField()
   {
      return structureType.nodeArrayField;
   }



   @Override
   public String getNodeType()
      throws ViewerException
   {
      return nodeType;
   }



   @Override
   public Value getNodeValue( Value node, Value itemView, int value, DebugContext context )
      throws ViewerException
   {
      if( GenericLinkedView.isBlankExpression( structureType.valueExpression[value] ) )
         return context.createPrimitiveValue( strings[4], "" );
      NameToValue[] args = new NameToValue[]{ new NameToValue( strings[14], node ), new NameToValue( strings[1], itemView ) };
      try
      {
         return context.evaluate( structureType.valueExpression[value], null, args, null, null, true ).getValue();
      }
      catch( ViewerException e )
      {
         final String message = ExceptionFormatter.format( e );
         setError( strings[3] + message );
         return context.createPrimitiveValue( strings[0], "" );
      }
   }



   @Override
   public String getNodeValueText( Value node, Value itemView, Value value, int i, DebugContext context )
      throws ViewerException
   {
      if( structureType.textExpression.length > i && !GenericLinkedView.isBlankExpression( structureType.textExpression[i] ) )
      {
         NameToValue[] args = new NameToValue[]{ new NameToValue( strings[14], node ), new NameToValue( strings[1], itemView ), new NameToValue( strings[5], value ) };
         try
         {
            return context.evaluate( structureType.textExpression[i], null, args, null, null, true ).getValue().toString(context);
         }
         catch( ViewerException e )
         {
            final String message = ExceptionFormatter.format( e );
            setError( strings[11] + message );
            return super.getNodeValueText(node,itemView,value,i,context);
         }
      }
      return super.getNodeValueText(node, itemView, value, i, context);
   }



   @Override
   public List<String> getDisplayFields()
   {
      return rejectedFields;
   }



   @Override
   public PresentationView.Settings getPerClassSettings()
   {
      PresentationView.Settings settings = settingsByClass.get( nodeTypeAliased );
      if( settings==null )
      {
         settings = createGlobalSettings();
         settingsByClass.put( nodeTypeAliased, settings );
      }
      return settings;
   }
   private final String nodeTypeAliased;
   public GenericLinkedView.HashTableStructureType structureType;
   private final String nodeType;
   private final List<String> rejectedFields;
   private static final Map<String,PresentationView.Settings> settingsByClass = new HashMap<>();
   private static final String[] strings;

   // Decodes the string table used for expression variable names and messages.
   static
   {
      String[] decoded = new String[16]; java.util.Arrays.fill(decoded, "");
      int count = 0;
      String source = "";
      int length = "".length();
      char partLength = '\u0006';
      int pos = -1;
      outer: while( true )
      {
         int key = 56;
         pos++;
         String part = source.substring(Math.min(pos, length), Math.min(pos + partLength, length));
         int stage = -1;
         while( true )
         {
            String text = decode( key, toChars( part ) );
            switch( stage )
            {
               case 0:
                  decoded[count++] = text;
                  if( ( pos += partLength ) < length )
                  {
                     partLength = source.charAt( pos );
                     break;
                  }
                  strings = decoded;
                  break outer;
               default:
                  decoded[count++] = text;
                  if( ( pos += partLength ) < length )
                  {
                     partLength = source.charAt( pos );
                     continue outer;
                  }
                  source = "";
                  length = "".length();
                  partLength = '\u0007';
                  pos = -1;
                  break;
            }
            key = 30;
            pos++;
            part = source.substring(Math.min(pos, length), Math.min(pos + partLength, length));
            stage = 0;
         }
      }
   }



   private static char[] toChars( String s )
   {
      char[] chars = s.toCharArray();
      if( chars.length == 1 )
         chars[0] ^= 0x3b;
      return chars;
   }



   private static String decode( int key, char[] chars )
   {
      for( int i = 0; i < chars.length; i++ )
      {
         int mask;
         switch( i % 7 )
         {
            case 0:
               mask = 10;
               break;
            case 1:
               mask = 120;
               break;
            case 2:
               mask = 102;
               break;
            case 3:
               mask = 41;
               break;
            case 4:
               mask = 80;
               break;
            case 5:
               mask = 9;
               break;
            default:
               mask = 59;
               break;
         }
         chars[i] = (char)( chars[i] ^ ( key ^ mask ) );
      }
      return new String( chars ).intern();
   }
}
