package com.google.android.gms.common;

final class EmptyBytesValueA extends zzc$zzc
{
   EmptyBytesValueA(byte[] bytes)
   {
     super(bytes);
   }
   
   @Override
   protected byte[] zzou()
   {
     return zzc$zza.zzcm("");
   }
}
