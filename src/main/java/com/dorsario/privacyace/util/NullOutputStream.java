/*
 * An OutputStream that throws away every byte written to it, and returns at once without checking
 * any argument.
 */
package com.dorsario.privacyace.util;

import java.io.OutputStream;

class NullOutputStream extends OutputStream
{
    public void write(byte[] b, int off, int len)
    {
    }

    public void write(int b)
    {
    }

    public void write(byte[] b)
    {
    }
}
