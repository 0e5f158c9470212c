package com.google.android.gms.common;

final class EmptyStringBytesSecond extends zzc$zzc {
    EmptyStringBytesSecond(byte[] bArr) { super(bArr); }

    @Override
    protected byte[] zzou() { return zzc$zza.zzcm(""); }
}
