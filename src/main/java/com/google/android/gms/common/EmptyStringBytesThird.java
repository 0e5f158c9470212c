package com.google.android.gms.common;

final class EmptyStringBytesThird extends zzc$zzc {
    EmptyStringBytesThird(byte[] bArr) { super(bArr); }

    @Override
    protected byte[] zzou() { return zzc$zza.zzcm(""); }
}
