package unnamed;

import com.sun.jdi.TypeComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MethodScope2 implements Scope
{
	private final String declaringType;
	private final String signature;
	private final String name;
	private final int lineNumber;
	private final boolean utility;

	private static final List<String> textLabels;
	
	public MethodScope2(Element element) throws ParseException3
	{
		declaringType=XmlUtil.getText(element,strings[11]);
		signature=XmlUtil.getText(element,strings[14]);
		name=XmlUtil.getText(element,strings[15]);
		lineNumber=XmlUtil.getInteger(element,strings[6]);
		utility=false;
	}
	
	public MethodScope2(StackFrameInfo stackFrame)
	{
		this(stackFrame.getMethod(),stackFrame.getDepth());
	}
	public MethodScope2(TypeComponent m, int line)
	{
		if(m!=null)
		{
			signature=ArrayUtil.getSignature(m);
			declaringType=ArrayUtil.getDeclaringType(m);
			name=ArrayUtil.getName(m);
			utility=name.equals(strings[16]);
		} else
		{
			signature=null;
			declaringType=null;
			name=null;
			utility=false;
		}
		lineNumber=line;
	}
	public MethodScope2(String name, String declaringType, String signature, int lineNumber)
	{
		this.declaringType=declaringType;
		this.signature=signature;
		this.name=name;
		utility=strings[29].equals(this.name);
		this.lineNumber=lineNumber;
	}

	public static List<String> getTextLabels() 
	{
		return textLabels;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof MethodScope2))
			return false;
		MethodScope2 ms=(MethodScope2)(obj);
		return this.lineNumber==ms.lineNumber&&
				HashUtil.equalsPairs(this.declaringType,ms.declaringType,this.signature,ms.signature,
				this.name,ms.name);
	}
	@Override
	public String getID()
	{
		return lineNumber+""+declaringType+""+signature+""+name;
	}
	@Override
	public List<String> getTextDescription()
	{
		String nameS=(name==null?strings[12]:name);
		String decS=(declaringType==null?strings[27]:declaringType);
		String lineS=(lineNumber>=0?""+(lineNumber+1):strings[24]);
		List<String> list=new ArrayList<>();
		list.add(nameS);

		//Without a signature, only the declaring type is described.
		list.add(signature==null?decS+strings[8]:
			MethodSignatures.describeMethod(signature,decS,null));
		list.add(lineS);
		return list;
	}
	@Override
	public List<String> getTextDescriptionLabels()
	{
		return textLabels;
	}
	@Override
	public void getTypesAndMethods(Set<? super String> types, Set<? super Scope.MethodData> methods)
	{
		String nameS=(name==null?strings[17]:name);
		String decS=(declaringType==null?strings[23]:declaringType);
		if(name!=null)
			types.add(nameS);
		if(signature!=null)
		{
			String retS=MethodSignatures.describeMethod(signature,declaringType,types);
			MethodData method=new Scope.MethodData(nameS,decS,retS);
			methods.add(method);
		}
	}
	@Override
	public int hashCode()
	{
		return HashUtil.hashCombine(lineNumber,signature,name,declaringType);
	}
	@Override
	public boolean includes(Scope _thatScope,ScopeTest test)
	{
		if(_thatScope.isUtility())//Utility methods cannot be included.
			return false;
		if(test==ScopeTest.NONE)
			return true;
		MethodScope2 thatMS=(MethodScope2)_thatScope;
		
		//Unless only the method is tested, a set line number must match.
		if(test!=ScopeTest.METHOD&&lineNumber!=-1&&lineNumber!=thatMS.lineNumber)
			return false;
			
		//Each value that is set must match.
		if(declaringType!=null&&!declaringType.equals(thatMS.declaringType))
			return false;
		if(signature!=null&&!signature.equals(thatMS.signature))
			return false;
		if(name!=null&&!name.equals(thatMS.name))
			return false;
		return true;
	}
	@Override
	public String toString()
	{
		return strings[30]+name+strings[22]+declaringType+strings[5]+signature+strings[3]+lineNumber;
	}
	@Override
	public void toXML(Document doc, Element elem)
	{
		XmlUtil.appendStringIfNotNull(doc,elem,strings[13],declaringType);
		XmlUtil.appendStringIfNotNull(doc,elem,strings[19],signature);
		XmlUtil.appendStringIfNotNull(doc,elem,strings[26],name);
		XmlUtil.appendInt(doc,elem,strings[31],lineNumber);
	}

	@Override
	public Scope update(Map<String, String> parameterRenames, Map<Scope.MethodData, String> methodReturns) throws Scope.UpdateException 
	{
		String newName=parameterRenames.get(name);
		
		//A renamed name is validated before it is used.
		if(newName==null)
			newName=name;
		else
		{
			String lastId=MethodSignatures.firstIdentifier(newName,false);
			if(lastId!=null)
			{
				String firstId=MethodSignatures.firstIdentifier(newName,true);
				if(firstId==null)
				{
					throw new Scope.UpdateException(strings[21]+name+
							strings[32]+newName+
							strings[0]);
				}
				throw new Scope.UpdateException(strings[1]+name+
					strings[25]+newName+strings[2]+lastId);
			}
			if(MethodSignatures.lookupKeyword(newName)!=null)
				throw new Scope.UpdateException(strings[1]+name+strings[25]+newName+strings[20]);
		}
		
		String nm=(name==null?strings[12]:name);
		String dn=(declaringType==null?strings[27]:declaringType);
		MethodData oldMethodData=null;
		if(signature!=null)
		{
			String odesc=MethodSignatures.describeMethod(signature,declaringType,null);
			oldMethodData=new MethodData(nm,declaringType,odesc);
		}
		
		//Without a signature the method can't be matched.
		if(oldMethodData==null)
			return null;
		
		String newSignature=methodReturns.get(oldMethodData), newDeclaringType;
		if(newSignature==null)
		{
			newSignature=signature;
			newDeclaringType=dn;
		} else
		{
			String[] alt;
			try
			{
				alt=MethodSignatures.parseSignature(newSignature);
			} catch(LookupException ex)
			{
				String description=oldMethodData.getDescription();
				String oldDeclaringType=oldMethodData.getDeclaringType();
				String msg=ExceptionFormatter.format(ex);
				throw new Scope.UpdateException(strings[4]+description+strings[9]+oldDeclaringType+strings[10]+newSignature
					+strings[18]+msg);
			}
			newSignature=alt[0];
			newDeclaringType=alt[1];
		}
		if(Objects.equals(name,newName)&&signature.equals(newSignature))
		{
			if(dn.equals(newDeclaringType))
				return null;
		}
		return new MethodScope2(newName,newDeclaringType,newSignature,lineNumber);
	}

	@Override
	public boolean isUtility()
	{
		return utility;
	}
	
	private static final String[] strings;
	
	//Decodes the string table in two chunks with different keys.
	static
	{
		String[] decoded=new String[33]; java.util.Arrays.fill(decoded, "");
		int count=0;
		String data="";
		int length=data.length();
		char chunkLength='B';
		int index=-1;
		int key=120;
		boolean secondPart=false;
		while(true)
		{
			index++;
			decoded[count++]=decode(key,toChars(data.substring(Math.min(index, length), Math.min(index+chunkLength, length))));
			if((index+=chunkLength)<length)
			{
				chunkLength=data.charAt(index);
				continue;
			}
			if(secondPart)
				break;
			data="";
			length=data.length();
			chunkLength='\u0005';
			index=-1;
			key=79;
			secondPart=true;
		}
		strings=decoded;
		textLabels=List.of(strings[28], strings[7], strings[6]);
	}
	
	private static char[] toChars(String s)
	{
		char[] chars=s.toCharArray();
		if(chars.length == 1)
			chars[0]^=4;
		return chars;
	}
	
	private static String decode(int key, char[] chars)
	{
		for(int i=0;i<chars.length;i++)
		{
			int mask;
			switch(i%7)
			{
				case 0:
					mask=51;
					break;
				case 1:
					mask=62;
					break;
				case 2:
					mask=83;
					break;
				case 3:
					mask=10;
					break;
				case 4:
					mask=46;
					break;
				case 5:
					mask=55;
					break;
				default:
					mask=4;
					break;
			}
			chars[i]=(char)(chars[i]^(key^mask));
		}
		return new String(chars).intern();
	}
}
