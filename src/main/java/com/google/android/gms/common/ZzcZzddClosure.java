package com.google.android.gms.common;

final class ZzcZzddClosure extends zzc$zzc {
    ZzcZzddClosure(byte[] bytes) {
        super(bytes);
    }

    @Override // com.google.android.gms.common.zzc$zzc
    protected final byte[] zzou() {
        return zzc$zza.zzcm("");
    }
}
