/*
 * Encrypts a known text with the test's own routine and checks that decrypt restores it, with the
 * default keys and with overwritten keys.
 */
package net.fenmetro.tdfrta.free;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;

public class DecrypterTest {

	// 1688 UTF-8 bytes: a full block and a short last one
	static final String TEXT=IntStream.range(0,300).mapToObj(i -> "x"+i).collect(Collectors.joining("ä"));

	// applies the layers in reverse order: padding, inner XOR, shuffle, outer XOR
	static byte[] encrypt(Decrypter d, String text){
		byte[] plain=text.getBytes(StandardCharsets.UTF_8);
		// Each started 1000-byte chunk gains 24 padding bytes, so 1688 bytes give n=1736, split
		// into blocks of 1024 and 712.
		int n=plain.length+(plain.length+999)/1000*24;
		byte[] data=new byte[n];
		for(int i=0;i<n;i++)
		{
			// Block i/1024 takes plain bytes from offset i/1024*1000; block offsets of 1000 and
			// up, or positions past the text, become '#'.
			int t=i/1024*1000+i%1024;
			data[i]=(byte)((i%1024<1000 && t<plain.length ? plain[t] : '#')^d.key1[(i+1)%1024]);
		}
		for(int j=0;j<n;j+=1024)
		{
			int blockLength=Math.min(1024,n-j);
			// Keeping only indices below blockLength narrows a full permutation to one that fits a
			// short last block.
			int[] order=Arrays.stream(d.key2).filter(v -> v<blockLength).toArray();
			for(int q=0;q<blockLength;q++)
			{
				byte tmp=data[j+q];
				data[j+q]=data[j+order[q]];
				data[j+order[q]]=tmp;
			}
		}
		for(int i=0;i<n;i++)
		{
			data[i]^=d.key4[(i+1)%1024];
		}
		return data;
	}

	@Test
	public void decryptsWithShippedKeys(){
		Decrypter d=new Decrypter();
		assertEquals(TEXT,d.decrypt(encrypt(d,TEXT)));
	}

	@Test
	public void decryptsWithKeysAndShortLastBlock(){
		Decrypter d=new Decrypter();
		for(int i=0;i<1024;i++)
		{
			d.key1[i]=(byte)(i*7+1);
			d.key4[i]=(byte)(i*13+5);
			// Multiplying by the odd number 5 modulo 1024 gives a permutation of 0..1023.
			d.key2[i]=(i*5+3)%1024;
		}
		assertEquals(TEXT,d.decrypt(encrypt(d,TEXT)));
	}
}
