/*
 * Helpers for padding, truncating and null-checking strings, adding or removing a code inside a
 * field, doubling single quotes, describing objects through reflection and copying files. Apart
 * from copyFile, every method is static; none of them keeps state between calls.
 */
package it.zentera.infotracciati.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Func {
	/**
	 * Appends codice_olo only if it does not already occur anywhere in the field, so calling it
	 * twice does not duplicate it. A null field counts as empty, so ("AB","X") gives "ABX", and
	 * (null,"X") gives "X".
	 */
	public static String addCodiceOLO(String campo,String codice_olo) throws Exception {
		int pos;
		String valore;
		valore = campo == null ? "" : campo;
		pos = valore.indexOf(codice_olo);
		if (pos != -1)
			return valore;//Esiste Gia'
		return valore + codice_olo;		
	}
	/**
	 * Reads up to 1024 bytes at a time and writes only the count that read returned, because the
	 * last block is usually partial. Try-with-resources closes both streams even when a read or
	 * write fails, and out is overwritten.
	 */
	public void copyFile(File in, File out) throws Exception {
		try (FileInputStream fis = new FileInputStream(in);
				FileOutputStream fos = new FileOutputStream(out)) {
			byte[] buf = new byte[1024];
			int i = 0;

			while((i=fis.read(buf))!=-1) {
				fos.write(buf, 0, i);
			}
		}
}
	/*	Procedura di uso generale
	 * 	Riempie con spazi o tronca nome alla lunghezza indicata.
	 */
	public static String fill(String nome,int lunghezza) {
		String ret = "";
		char[] cAppo = new char[lunghezza];
		
				
		// A null name gives a string of lunghezza spaces instead of failing.
		if (nome==null){ 
			for (int i=0;i<lunghezza;i++){	cAppo[i] = ' ';}
			return new String(cAppo);}

		// Shorter names are padded on the right with spaces, so fill("ab",4) gives "ab  ". Longer
		// names are cut, so fill("abcdef",4) gives "abcd".
		if (nome.length()<lunghezza){
			for (int i =0;i<lunghezza;i++){	
				if (i < nome.length()) {
					cAppo[i] = nome.charAt(i);
				}else{
					cAppo[i] = ' ';
				}
			}
			ret = new String(cAppo);
			return ret;
		}
		if (nome.length()==lunghezza){
			ret = nome;
		}else{
			ret = nome.substring(0,lunghezza);
		}
		return ret;
	}	
	/**
	 * Calls every public no-argument getter except getClass and joins the non-null results as "
	 * [Name = value, ...]". The order is whatever getMethods returns, which Java does not fix. The
	 * "]" is added when the last method is reached, even if no value was found.
	 */
	public static String  getFieldDescription(Object o){
				
		Method[] methods = null;		
		Method method = null;
		String name =  "";
		String value = null;
		Object obj = null;
		String inizio = "";
		String desc = "";
		int j = 0;
		
		if (o == null){ return null;}		
		methods = o.getClass().getMethods();
		
		for(int i = 0; i < methods.length; i++) {
			method = methods[i];
			name = method.getName();
			value= null;
			obj = null;
			inizio = "";
		
			try {
				if(name.startsWith("get") && !name.equalsIgnoreCase("getClass")) { // output access only.				
					obj = method.invoke(o,null);
					if (obj != null){ value = obj.toString();}
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			if (value != null){
				if (j == 0){	inizio = " [";	}else{	inizio = ", ";}
				desc = desc + inizio + name.substring(3) + " = " + value; 
				j++;
			}
			if (i == methods.length-1) desc = desc + "]";
		}
		return desc;
	}
	/**
	 * Maps the name of each public field, inherited ones included, to its declared type; a null
	 * object gives null instead of an empty map.
	 */
	public static Map getInfoProperty(Object o){
				
		Field[] fields = null;		
		Map result = new HashMap();
		
		if (o == null){ return null;}		
		fields = o.getClass().getFields();
		for(int i = 0; i < fields.length; i++) { 			
			result.put(fields[i].getName(),fields[i].getType());
		}
		return result;
	}	
 	/**
 	 * Unlike isNull, this does not trim, so "  " is returned unchanged.
 	 */
 	public static String getNull(String valore) {

 		if((valore == null) || ("".equals(valore)))
 			return null;

 		return valore;
 	}
 	public static boolean isNull(String cod) {

		boolean flag = false;

		if ((cod == null) || (cod.trim().length() == 0))
			flag = true;

		return flag;
 	}
	public static String  noNull(String valore){
		if (valore != null) return valore;
		return "";
	}
 	/**
 	 * Doubles each single quote, so "a'b" becomes "a''b". insert tracks the matching position in
 	 * the growing buffer: each quote adds an extra quote before it and moves insert on by two.
 	 */
 	public static String raddoppiaApici(String str){
		if ( str == null ) return null;
		int i = 0;
		int insert = 0;
		
		StringBuffer appo = new StringBuffer( str );
		for (i=0;i < str.length();i++) {
			String c = String.valueOf(str.charAt(i));	  
		    if (c.equals("'")) appo.insert(insert++,"'");
		    insert++;
		}
		return appo.toString();
 	}
	public static String stripCodiceOLO(String campo,String codice_olo) throws Exception {
		int pos;
		String valore = campo;
		// -2 marks a null field, so it cannot be confused with -1, which means the code was not
		// found.
		pos = valore == null ? -2 : valore.indexOf(codice_olo);
		if (pos == -1)
			return valore;//Non porta OLO
		if (pos == -2)
			return "";//La cella e' nulla
		if (pos == 0)//era il primo
			return valore.substring(pos + codice_olo.length());
		// Removes only the first occurrence, so ("ABXC","X") gives "ABC".
		return valore.substring(0,pos) + valore.substring(pos + codice_olo.length());
	}		 		
}
