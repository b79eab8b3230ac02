package net.fenmetro.tdfrta.free;

import java.io.UnsupportedEncodingException;

public class Decrypter {
	
	// Second XOR key, 1024 bytes (placeholder; the real key bytes go here)
	byte[] key1=new byte[1024];
	// Permutation of 0..1023 used to shuffle each block (placeholder; the real table goes here)
	int[] key2=new int[1024];
	// First XOR key, 1024 bytes (placeholder; the real key bytes go here)
	byte[] key4=new byte[1024];

	
	public String decrypt(byte[] data){
		int deletedBytes;
		int initialLength=data.length;
		
		// undo the outer XOR layer; byte i-1 uses key index i modulo 1024
		for(int i = 1; i<=initialLength;i++)
		{
			int k = i;
			while (k >= 1024)
			{
					k -= 1024;
			}
			data[i-1]=(byte)(data[i-1]^(key4[k]));
		}
		
		// undo the per-block shuffle, using only the permutation entries that fit the block
	        int[] key5= new int[1024];
	        for (int j = 0; j<initialLength; j+=1024)
	        {
	            int L = initialLength - j;
	            if (L > 1024) L = 1024;
	            int n1 = 0;
	            for(int i = 0; i<=1023; i++)
	            {
	                if( key2[i]<L )
	                {
	                    key5[n1]=key2[i];
	                    n1++;
	                }
	            }
	            for(int q = L-1; q>=0; q--)
	            {
	                byte tmp = data[q + j];
	                data[q+j] = data[key5[q] + j];
	                data[key5[q] + j] = tmp;
	            }
	        }
		
		// undo the inner XOR layer
		for(int i = 1; i<=initialLength;i++)
		{
			int k = i;
			while (k >= 1024)
			{
					k -= 1024;
			}
	    data[i-1]=(byte)(data[i-1]^(key1[k]));
		}
		
		// every 1024-byte block ends with 24 padding bytes
		deletedBytes = ((int)Math.floor((initialLength-1)/1024))*24+24;
		byte[] decodedData=new byte[initialLength-deletedBytes];
		
		
		int pos=0;
		for(int i=0;i<initialLength;i++)
		{
			int bs=((int)Math.floor(i/1024))*1024;
			int bf=bs+((initialLength-bs>1024 ? 1024 : initialLength-bs));
			
			if(i>=bf-24)continue;
			decodedData[pos]=data[i];
			pos++;
		}
		
		String results="";
		try {
			results = new String(decodedData,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			results="error while decoding";
		}
		
		return results;
	
}
}
