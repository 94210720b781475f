// Stand-in for UMP consent (com.google.android.ump.FormError): a form error; the app only passes it on.
package com.google.android.ump;

public final class FormError {
}
