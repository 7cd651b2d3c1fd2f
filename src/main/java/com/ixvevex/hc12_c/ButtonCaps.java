/*
 * Keeps eighteen caption-item slots; Init creates and blanks only slots 0 to 10, so slots 11 to 17
 * stay null.
 */
package com.ixvevex.hc12_c;

public class ButtonCaps 
{
	private ButtonCapItem[] ButtonCapItems = new ButtonCapItem[18];
	
	public void Init()
	{
		int i;
		int j;
		for(i = 0;i <= 10; i++)
		{
			if (ButtonCapItems[i] == null)
				ButtonCapItems[i] = new ButtonCapItem();
			ButtonCapItems[i].HadRead = false;
			for(j = 0; j<18;j++)
			{
				ButtonCapItems[i].PutCaps(j, "");
			}
		}
	}
	
	protected void onDestroy()
	{  
	} 
	
}
