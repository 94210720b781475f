package com.teltafen.solsuite;

/**
 * Help label: a text id and an x/y location.
 */
public class HelpLabel
{
	public int id;
	public int x;
	public int y;

	public HelpLabel(int id, int x, int y)
	{
		this.id = id;
		this.x = x;
		this.y = y;
	}
}
