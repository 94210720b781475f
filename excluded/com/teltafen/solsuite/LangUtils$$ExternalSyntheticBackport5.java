/*
 * Empty final class in the solsuite package that declares no fields or methods.
 */
package com.teltafen.solsuite;

public final class LangUtils$$ExternalSyntheticBackport5 {
}
