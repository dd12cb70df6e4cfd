package flgl.graph;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/** One entry of a GML (graph modelling language) file: a key with an integer (type 0),
*  real (1), string (2) or list (3) value. A list holds further entries. An entry without
*  a key is written as its bare value and read back the same way. */
public class GMLObject {
    private final String key;
    private final int type;
    private Object value;
    private final List<GMLObject> entries=new ArrayList<>();
    private String searchKey;
    private int searchType;
    private int searchIndex;

    public GMLObject(String key, int type) {
        this.key=key;
        this.type=type;
    }

    /** Reads a GML text; the result is a list without key holding its top-level entries. */
    public static GMLObject parse(Reader in) throws IOException {
        StringBuilder text=new StringBuilder();
        char[] buffer=new char[4096];
        for(int n; (n=in.read(buffer))>0; )
            text.append(buffer, 0, n);
        GMLObject root=new GMLObject("", 3);
        int[] pos={0};
        if(root.parseEntries(text, pos))
            throw new IOException("GML: unexpected ] at "+pos[0]);
        return root;
    }

    /** Returns the next token of <code>text</code> from <code>pos[0]</code> on (a word, a
    *  quoted string with its quotes, "[" or "]"), or null at the end; skips blanks and # comments. */
    private static String nextToken(CharSequence text, int[] pos) {
        int k=pos[0];
        int len=text.length();
        while(k<len && (Character.isWhitespace(text.charAt(k)) || text.charAt(k)=='#')) {
            if(text.charAt(k)=='#')
                while(k<len && text.charAt(k)!='\n')
                    ++k;
            else
                ++k;
        }
        if(k>=len) {
            pos[0]=k;
            return null;
        }
        int start=k;
        char c=text.charAt(k++);
        if(c=='"') {
            while(k<len && text.charAt(k)!='"')
                ++k;
            ++k;
        } else if(c!='[' && c!=']') {
            while(k<len && !Character.isWhitespace(text.charAt(k)) && "[]\"#".indexOf(text.charAt(k))<0)
                ++k;
        }
        pos[0]=Math.min(k, len);
        return text.subSequence(start, pos[0]).toString();
    }

    /** Reads entries into this list up to a closing bracket (then returns true) or the end. */
    private boolean parseEntries(CharSequence text, int[] pos) throws IOException {
        String token;
        while((token=nextToken(text, pos))!=null && !token.equals("]")) {
            String entryKey="";
            if(Character.isLetter(token.charAt(0))) {
                entryKey=token;
                token=nextToken(text, pos);
                if(token==null || token.equals("]"))
                    throw new IOException("GML: no value for "+entryKey+" at "+pos[0]);
            }
            GMLObject entry;
            if(token.equals("[")) {
                entry=new GMLObject(entryKey, 3);
                if(!entry.parseEntries(text, pos))
                    throw new IOException("GML: missing ] at the end");
            } else if(token.charAt(0)=='"') {
                entry=new GMLObject(entryKey, 2);
                entry.value=token.substring(1, Math.max(token.length()-1, 1)).replace("&quot;", "\"").replace("&amp;", "&");
            } else {
                try {
                    if(token.matches("[-+]?\\d+")) {
                        entry=new GMLObject(entryKey, 0);
                        entry.value=Integer.valueOf(token);
                    } else {
                        entry=new GMLObject(entryKey, 1);
                        entry.value=Double.valueOf(token);
                    }
                } catch(NumberFormatException e) {
                    throw new IOException("GML: no value for "+entryKey+" at "+pos[0]);
                }
            }
            entries.add(entry);
        }
        return token!=null;
    }

    /** Writes the entries of this list as GML text. */
    public void write(Writer out) throws IOException {
        for(GMLObject entry : entries)
            entry.write(out, "");
    }

    private void write(Writer out, String indent) throws IOException {
        out.write(indent);
        out.write(key);
        if(!key.isEmpty())
            out.write(' ');
        if(type==3) {
            out.write("[\n");
            for(GMLObject entry : entries)
                entry.write(out, indent+"  ");
            out.write(indent);
            out.write(']');
        } else if(type==2) {
            out.write('"');
            out.write(String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;"));
            out.write('"');
        } else if(value!=null) {
            out.write(value.toString());
        }
        out.write('\n');
    }

    /** Appends <code>entry</code> to this list. */
    public void addObjectToEnd(GMLObject entry) {
        entries.add(entry);
    }

    /** Returns the first entry of this list with this key and type, or (if <code>create</code>)
    *  a new one appended, or else null. getNextGMLSubObject() continues the search. */
    public GMLObject getGMLSubObject(String key, int type, boolean create) {
        searchKey=key;
        searchType=type;
        searchIndex=-1;
        GMLObject found=getNextGMLSubObject();
        if(found==null && create) {
            found=new GMLObject(key, type);
            entries.add(found);
            searchIndex=entries.size()-1;
        }
        return found;
    }

    /** Returns the next entry with the key and type of the last getGMLSubObject(), or null. */
    public GMLObject getNextGMLSubObject() {
        if(searchKey==null)
            return null;
        while(++searchIndex<entries.size()) {
            GMLObject entry=entries.get(searchIndex);
            if(entry.type==searchType && entry.key.equals(searchKey))
                return entry;
        }
        return null;
    }

    public String getKey() {return key;}

    /** Returns the value: an Integer, Double or String; null for lists. */
    public Object getValue() {return value;}

    /** Returns the value of the first entry with this key and type, or null; a real (type 1) is
    *  also read from a whole number, as a Double. */
    public Object getValue(String key, int type) {
        for(GMLObject entry : entries)
            if((entry.type==type || type==1 && entry.type==0) && entry.key.equals(key))
                return type==1 ? Double.valueOf(((Number)entry.value).doubleValue()) : entry.value;
        return null;
    }

    /** Sets the value of the first entry with this key and type, appending one if there is none. */
    public void setValue(String key, int type, Object value) {
        for(GMLObject entry : entries) {
            if(entry.type==type && entry.key.equals(key)) {
                entry.value=value;
                return;
            }
        }
        GMLObject entry=new GMLObject(key, type);
        entry.value=value;
        entries.add(entry);
    }
}
