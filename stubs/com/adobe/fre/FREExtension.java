// Stand-in for the Adobe AIR runtime's FREExtension: the class AIR loads to start a native extension.
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext( String contextType );

	void dispose();
}
