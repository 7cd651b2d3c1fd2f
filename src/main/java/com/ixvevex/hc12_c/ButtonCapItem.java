/*
 * Holds eighteen caption strings, indexed 0 to 17, plus a read flag.
 */
package com.ixvevex.hc12_c;

public class ButtonCapItem 
{
	public boolean HadRead;
	private String[] Names  = new String[18];

	public String GetCaps(int i)
	{
		return Names[i];
	}
	public void PutCaps(int i,String s)
	{
		Names[i]=s;
	}
	
}
