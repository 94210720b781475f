/*
 * Three states that decide how an achievement row is drawn and sorted.
 */
package com.teltafen.solsuite;

public enum AchievementState
{
	DONE,
	TODO,
	HIDDEN
}
