package com.google.android.gms.common;

final class EmptyStringBytesFirst extends zzc$zzc {
    EmptyStringBytesFirst(byte[] bArr) { super(bArr); }

    @Override
    protected byte[] zzou() { return zzc$zza.zzcm(""); }
}
