/*
 * Evaluates cumulative distribution functions and their inverses for the beta, chi-squared, F,
 * Student t and standard normal distributions, as static routines with no shared state. cdfT and
 * cdfF reduce to the incomplete beta in cdfBet, and cdfChi reduces to the incomplete gamma in
 * gammad; both rely on dnLGam for log-gamma values, and prbNrm builds on dErf and dErfc. Each
 * inverse starts from an estimate and refines it. betInv seeds with probit and takes damped Newton
 * steps through cdfBet, idfF and idfT transform betInv's answer, and idfChi refines a closed-form
 * estimate with gammad before falling back to bisection in idfchb. Most routines report failure as
 * MV.Missing(), but betInv returns -1.0 for arguments it rejects.
 */
package com.qualara.parser;

/**
 * Is abstract and holds only static methods, so it is used through the class name and never
 * instantiated; no method keeps state between calls.
 */
abstract class DistFunctions {

   // BetInv calculates the inverse of the incomplete beta function
   static final double betInv(double p,double a,double b) {
     // Math.exp arguments below minExp are treated as giving zero, and arguments above maxExp make
     // the routine return the mean a/(a+b). XILOW and XIHIGH clamp the Newton start strictly
     // inside (0,1), which keeps the logarithms in the refinement loop finite.
     final double minExp=-708.39, maxExp=709.78, BMIN=1.0e-20, EPSZ=1.0e-20,
       MAXITR=50.0, PI=Math.PI, XIHIGH=0.9999999, XILOW=1.0e-8;
     double a1, aa, adj, b1, bb, cmplbt, exparg, fi, fim1,
       pp, sq, xi, yy, temp1, temp2;
     int iter;
     // -1.0 stays the answer for rejected arguments and for any path that clears qcont without
     // assigning a result, for example when MV.IsMissing flags the probit seed or a cdfBet value;
     // idfT tests for exactly this value.
     double result = -1.0;
     // qcont links the stages: each later block runs only while no earlier block has produced a
     // final answer or a failure.
     boolean qcont = true;
     iter=0;
     a1=0.0;
     aa=0.0;
     adj=0.0;
     b1=0.0;
     bb=0.0;
     cmplbt=0.0;
     exparg=0.0;
     fi=0.0;
     fim1=0.0;
     pp=0.0;
     xi=0.0;
     yy=0.0;
     temp1=0.0;
     temp2=0.0;
     //  Check some extreme conditions
     if (!(a > 0.0) || !(b > 0.0) || !(p <= 1.0) || !(p >= 0.0)) {
       result = -1.0;
       qcont = false;
     }
     if (qcont) {
       if (p == 0.0) {
         result = 0.0;
         qcont = false;
       } else if (p == 1.0) {
         result = 1.0;
         qcont = false;
       }
     }
     if (qcont) {
       qcont = false;
       // With equal shapes the distribution is symmetric about 0.5, so p = 0.5 maps to 0.5. For a
       // = b = 0.5 the closed form sin²(pπ/2) applies, e.g. p = 0.5 gives sin²(π/4) = 0.5; other
       // equal shapes go on to the iteration.
       if (a == b) {
         if (p == 0.5) {
           result = 0.5;					// Handle a=b cases
         } else if (a == 0.5) {
           result = Math.sin(0.5*p*PI);
           result = result*result;
         } else {
           qcont = true;
         }
       } else if (a == 1.0) {
         // With a = 1 the cdf is 1-(1-x)^b, so the inverse is 1-(1-p)^(1/b), taken through logs.
         // For example, b = 2 and p = 0.75 give 1-√0.25 = 0.5. If the exponent falls below minExp
         // the power vanishes and the result is 1.
         exparg = 1 - p;				// Handle a=1 or b=1
         if (exparg > 0.0) {
           exparg = Math.log(exparg)/b;
           if (exparg < minExp) {
             result = 1.0;
           } else {
             result = 1.0-Math.exp(exparg);
           }
         } else {
           result = 1.0;
         }
       } else if (b == 1.0) {
         // With b = 1 the cdf is x^a, so the inverse is p^(1/a); if that power underflows the
         // result is 0.
         exparg = Math.log(p)/a;
         if (exparg < minExp) {
           result = 0.0;
         } else {
           result = Math.exp(exparg);
         }
       } else {
         qcont = true;
       }
     }
     // When b ≤ 1e-20·a the probability mass sits at 1, so 1.0 is returned without iterating.
     if (qcont && b <= BMIN*a) {
       result = 1.0;
       qcont = false;
     }
     if (qcont) {
       //  Generate initial starting value
       fi = probit(p);
       if (MV.IsMissing(fi)) {
         qcont = false;
       } else if (p <= 0.5) {
         aa = a;
         bb = b;
         pp = p;
         fi = -fi;
       } else {
         aa = b;
         bb = a;
         pp = 1.0-p;
       }
     }
     if (qcont) {
       // cmplbt is ln B(aa,bb), formed from three log-gamma values; it scales both the starting
       // guess and every Newton step. A NaN sum is returned unchanged.
       cmplbt=dnLGam(aa)+dnLGam(bb)-dnLGam(aa+bb);
       if (Double.isNaN(cmplbt)) return Double.NaN;
       // When both shapes exceed 1, the start is xi = aa/(aa+bb·e^{2w}), where w combines the seed
       // deviate fi with the reciprocals of 2aa-1 and 2bb-1.
       if (aa > 1.0 && bb > 1.0) {
         double r,s,t,w,h;
         r=(fi*fi-3.0)/6.0;
         s=1.0/(aa+aa-1.0);
         t=1.0/(bb+bb-1.0);
         h=2.0/(s+t);
         w=fi*Math.sqrt(h+r)/h-(t-s)*(r+5.0/6.0-2.0/(3.0*h));
         xi=aa/(aa+bb*Math.exp(w+w));
       } else {
         // For smaller shapes the start depends on t. If t lies in (0,1], xi = (pp·aa·B)^(1/aa).
         // If t > 1, xi = 1-2/(t+1). If t ≤ 0, xi = 1-((1-pp)·bb·B)^(1/bb). Whenever the needed
         // exponent overflows, the mean a/(a+b) is returned.
         double r,t;
         r=bb+bb;
         t=1.0/(9.0*bb);
         temp1=1-t+fi*Math.sqrt(t);
         temp2 = temp1*temp1*temp1;
         t=r*temp2;
         if (t > 0.0) {
           t=(4*aa+r-2.0)/t;
           if (t <= 1.0) {
             exparg=(Math.log(pp*aa)+cmplbt)/aa;
             if (exparg > maxExp) {
               result = a/(a+b);
               qcont = false;
             } else if (exparg < minExp) {
               xi = 0.0;
             } else {
               xi = Math.exp(exparg);
             }
           } else {
             xi = 1.0-2.0/(t+1.0);
           }
         } else {
           exparg=(Math.log((1.0-pp)*bb)+cmplbt)/bb;
           if (exparg > maxExp) {
             result = a/(a+b);
             qcont = false;
           } else if (exparg < minExp) {
             xi = 1.0;
           } else {
             xi = 1.0-Math.exp(exparg);
           }
         }
       }
     }
     if (qcont) {
       //  Refine x by damped Newton steps using cdfBet
       a1=1.0-aa;
       b1=1.0-bb;
       // fim1 holds the previous step value and yy caps the squared step length. Because fim1
       // starts at 0, the sign test passes on the first pass and yy becomes sq = 1.
       fim1=0.0;
       sq=1.0;
       yy=1.0;
       if (xi < XILOW) xi = XILOW;
       if (xi > XIHIGH) xi = XIHIGH;
       iter=1;
       while (iter <= MAXITR) {
         fi=cdfBet(xi,aa,bb);
         if (MV.IsMissing(fi)) {
           qcont = false;
           break;
         }
         // a1 and b1 equal 1-aa and 1-bb, so exparg is minus the log of the beta density at xi.
         // Multiplying (F(xi)-pp) by its exponential therefore gives the Newton step (F-pp)/f; a
         // vanishing exponential gives a zero step.
         exparg = cmplbt+a1*Math.log(xi)+b1*Math.log(1-xi);
         if (exparg > maxExp) {
           result = a/(a+b);
           qcont = false;
           break;
         } else if (exparg < minExp) {
           fi = 0.0;
         } else {
           fi=(fi-pp)*Math.exp(exparg);
         }
         // A sign change against the previous step means the root has been crossed, so yy shrinks
         // to the last squared step and no later step can be longer than it.
         if (fi*fim1 <= 0.0) yy=sq;
         temp1 = 1.0;
         // Damping divides the step by 3 until its square is below yy and the new point lies
         // inside (0,1). For example, from xi = 0.9 a step of -0.3 would reach 1.2 and a step of
         // -0.1 would reach 1.0, so -0.0333 is used, giving 0.9333.
         while (true) {
           adj=temp1*fi;
           sq=adj*adj;
           if (sq < yy) {
             temp2 = xi-adj;
             if (temp2 > 0.0 && temp2 < 1.0) break;
           }
           temp1=temp1/3.0;
           continue;
         }
         // The loop ends when yy ≤ BMIN, when fi² ≤ EPSZ, when the point stops moving, or after
         // MAXITR passes; xi then holds the last accepted point.
         if (yy > BMIN && fi*fi > EPSZ) {
           if (xi != temp2) {
             xi=temp2;
             fim1=fi;
           } else {
             break;
           }
         } else {
           break;
         }
         iter=iter+1;
       }
     }
     if (qcont) {
       result=xi;
       // Undoes the shape swap made for p > 0.5.
       if (p > 0.5) result=1.0-result;
     }
     return result;
   } // End BetInv


   // CBTAux, Auxiliary to CDFBET
   static final double cbtAux(double x) {
     // Computes (1-x²+2x·ln x)/(1-x)², used by the normal-approximation step of cdfBet; x = 0.5
     // gives (0.75-0.693)/0.25 ≈ 0.227. x = 1 returns 0 to avoid 0/0, x = 0 returns 1, x above
     // √Double.MAX_VALUE returns -1 so x² cannot overflow, and negative x returns MV.Missing().
     double oflo, y;
     double result;
     oflo = Math.sqrt(Double.MAX_VALUE);
     if (x > 0.0) {
       if (x <= oflo) {
         y = 1.0-x;
         if (y == 0.0) {
           result = 0.0;
         } else {
           result=(1-x*x+2*x*Math.log(x))/(y*y);
         }
       } else {
         result = -1.0;
       }
     } else if (x == 0.0) {
       result = 1.0;
     } else {
       result = MV.Missing();
     }
     return result;
   }

   // cdfBet calculates the beta cumulative distribution
   static final double cdfBet(double x,double a,double b) {
     // eps is the convergence threshold for both the power series and the continued fraction;
     // ntmax caps the iterations of each before the next method is tried.
     final double eps = 1.e-15;
     final long ntmax = 10000;
     final double r0=0.0, r1=1.0, r2=2.0, r3=3.0, r50=50.0, r6=6.0,
       rhalf=0.5, minExp=-708.39, PI=Math.PI;
     double apb, bb, exparg, sum, term, xx, work1, work2, yy, zval;
     double cj, cj1, cj2, dj, dj1, dj2, sumold, aa;
     double w;
     int retcod;
     long it;
     long method = 3;
     double miss;
     boolean qcdf, qcont;	

     miss = MV.Missing();
     retcod = 0;
     double result = r0;
     sum = r0;
     qcont = true;
     qcdf = true;
     xx = x;						//lower tail for P,  upper tail for Q
     w = 1.0-x;
     yy = w;
     aa = a;
     bb = b;
     apb = aa+bb;
     // Both shapes must be positive. x ≤ 0 gives 0 and x ≥ 1 (yy ≤ 0) gives 1; a non-positive or
     // NaN shape sets retcod 1, which ends in MV.Missing().
     if (aa > 0.0 && bb > 0.0) {
       qcont = false;				//   Check some extreme conditions
       if (xx <= r0) {
         result = r0;
       } else if (yy <= r0) {
         result = r1;
       } else {
         qcont = true;
       }
     } else {
       retcod = 1;
       qcont = false;
     }
     if (qcont) {
       qcont = false;
       // Closed forms: a = b = 1 gives x; a = 1 gives 1-(1-x)^b, e.g. b = 2 and x = 0.5 give 0.75;
       // b = 1 gives x^a. A power below minExp is clamped to 0 or 1.
       if (aa == r1) {
         if (bb == r1) {
           result = xx;
         } else {
           exparg = bb*Math.log(yy);
           if (exparg < minExp) {
             result = r1;
           } else {
             result = 1.0-Math.exp(exparg);
           }
         }
       } else if (bb == r1) {
         exparg = aa*Math.log(xx);
         if (exparg < minExp) {
           result = r0;
         } else {
           result = Math.exp(exparg);
         }
       } else {
         qcont = true;
       }
     }
     // Equal shapes of 0.5 use 2·asin(√x)/π; for example, x = 0.25 gives 2(π/6)/π = 1/3.
     if (qcont && aa == bb) {
       if (xx == rhalf) {
         result = rhalf;
       } else if (aa == rhalf) {
         result = r2*(Math.asin(Math.sqrt(xx))/PI);
       } else {
         qcont = true;
       }
     }
     if (qcont) {
       // Uses the power series when either shape is at most 1 and the continued fraction
       // otherwise.
       if (aa <= r1 || bb <= r1) {			//determine methods
         method = 1;
       } else {
         method = 2;
       }
       if (method == 1) {
         // Exchanging x with 1-x and a with b while flipping qcdf computes the opposite tail, and
         // the final 1-result restores the requested one.
         if (aa <= r1) {					//Evaluate series
           qcdf = !qcdf;
           work1=xx;
           xx=yy;
           yy=work1;
           work1=aa;
           aa=bb;
           bb=work1;
         }
         qcont = false;
         // The series starts at 1, and each term is the previous one times xx·(apb+it)/(aa+1+it).
         // It stops once a term drops below eps; if ntmax+1 terms do not converge, the continued
         // fraction takes over.
         sum=r1;
         term=r1;
         work1=apb;
         work2=aa+r1;
         it = 0;
         while (it <= ntmax) {
           term=((work1+it)/(work2+it))*xx*term;
           sum=term+sum;
           if (Math.abs(term) < eps) {
             qcont = true;
             break;
           }
           it = it+1;
         }
         if (!qcont) {
           method = 2;
         }
       }
       if (method == 2) {
         // The tails are swapped when xx ≥ (aa+1)/(apb+2). For example, a = b = 3 gives a
         // threshold of 4/8 = 0.5, so x = 0.7 is evaluated through its complement.
         work1 = (aa+r1)/(apb+r2);
         if (xx >= work1) {
           qcdf = !qcdf;
           work1 = xx;
           xx=yy;
           yy=work1;
           work1 = aa;
           aa=bb;
           bb=work1;
         }
         qcont = false;
         // Each pass applies two partial terms, even then odd, to the convergent numerators cj and
         // denominators dj, keeping the last two of each.
         term=-xx*(apb/(aa+r1));
         cj2 = r1;
         cj1 = r1;
         dj2 = r1;
         dj1 = r1+term;
         sum=cj1/dj1;
         it=1;
         while (it <= ntmax) {
           work1 = aa+it;
           work2 = work1+it;
           term=xx*(it/work2)*((bb-it)/(work2-r1));
           cj=cj1+term*cj2;
           dj=dj1+term*dj2;
           cj2 = cj1;
           dj2 = dj1;
           cj1 = cj;
           dj1 = dj;
           term=-xx*(work1/work2)*((work1+bb)/(work2+r1));
           cj=cj1+term*cj2;
           dj=dj1+term*dj2;
           // Dividing all four values by dj keeps them bounded and makes cj1 the current
           // convergent. A zero dj skips this normalisation and the convergence test for that
           // pass; convergence means successive convergents differ by less than eps.
           if (dj == r0) {
             cj2 = cj1;
             dj2 = dj1;
             cj1 = cj;
             dj1 = dj;
           } else {
             cj2 = cj1/dj;
             dj2 = dj1/dj;
             cj1 = cj/dj;
             dj1 = r1;
             sumold=sum;
             sum=cj1;
             if (Math.abs(sum-sumold) < eps) {
               qcont = true;
               break;
             }
           }
           it = it+1;
         }
         if (!qcont) {
           method = 3;
         }
       }
     }
     // Multiplies the converged sum by x^a·y^b·Γ(a+b)/(Γ(a+1)Γ(b)), computed in log form. A
     // non-positive sum, or an exponent below minExp, yields 0, and a swapped tail is mirrored as
     // 1-result.
     if (qcont && method != 3) {			//Compute the cdf
       if (sum > r0) {
         exparg=aa*Math.log(xx)+bb*Math.log(yy)+Math.log(sum)
         +(dnLGam(apb)-dnLGam(aa+r1)-dnLGam(bb));
         if (exparg < minExp) {
           result = r0;
         } else {
           result = Math.exp(exparg);
         }
       } else {
         result = r0;
       }
       if (!qcdf) result = r1-result;
     }
     // Builds a normal deviate from cbtAux of (a-½)/(a+b-1) and (b-½)/(a+b-1); a non-positive
     // square-root argument gives a zero deviate. The sign flips for a swapped tail before prbNrm
     // turns the deviate into a probability.
     if (qcont && method == r3) {			//Evaluate Temme
       double apbm1 = apb-r1;
       zval = r0;
       zval = xx*cbtAux((aa-rhalf)/apbm1)+yy*cbtAux((bb-rhalf)/apbm1)+r1;
       zval = zval/((apbm1+1.0/6.0)*xx*yy);
       if (zval > r0) {					// CBT:Cumulative distrib. fncn. normal distribution
         work1 = (1+xx)/3.0+apbm1*(xx-aa/apbm1)+(xx/bb-yy/aa+(xx-rhalf)/apb)/50.0;
         zval = work1*Math.sqrt(zval);
       } else {
         zval = r0;
       }
       if (!qcdf) zval =-zval;
       result=prbNrm(zval);
     }
     // retcod overrides any value computed along the way.
     if (retcod > 0) result=miss;
     return result;
   }	// End CDFBET


   // CDFChi returns the Chi-squared c.d.f. with df degrees of freedom.
   static final double cdfChi(double x, double df) {
	   double result, miss;
	   miss = MV.Missing();
	   result = miss;
	   // df ≤ 0 or NaN leaves MV.Missing(). Otherwise the chi-squared cdf is the lower regularized
	   // gamma at x/2 with shape df/2; for example, df = 2 and x = 2 become gammad(1, 1, true) =
	   // 1-e^{-1} ≈ 0.632.
	   if (df > 0.0) {
		   if  (x <= 0.0) {
			   result = 0.0;
		   } else {
			   result = gammad(x/2.0, df/2.0, true);
		   }
	   }
	   return result;
   } // End cdfChi



   // cdfF approximates the cumulative density function of the F distribution.with  degrees of
   // freedom n1 and n2.
   static final double cdfF(double x,double a,double b) {
     double half=0.5, r0=0.0, miss, result;
     double betav;
     int retcod;

     miss = MV.Missing();
     retcod = 0;
     result = 0.0;
     // The negated comparisons also reject NaN degrees of freedom; retcod 1 and 2 both end as
     // MV.Missing().
     if (!(a > 0.0) || !(b > 0.0)) {
       retcod = 1;
     } else {
       if (x > r0) {
         // x/(x+b/a) equals a·x/(a·x+b), the beta argument for F with shapes a/2 and b/2. For
         // example, a = b and x = 1 give betav = 0.5; non-positive x gives 0.
         betav=x/(x+b/a);
         result=cdfBet(betav, half*a, half*b);
         if (MV.IsMissing(result)) {
           retcod=2;
         }
       } else {
         result = 0.0;
       }
     }

     if (retcod > 0) {
       result=miss;
     }

     return result;
   } // End cdfF


   // cdfT approximates the cumulative t-density function
   // a is the degrees of freedom of the t-distribution
   // its value must be greater than 0
   static final double cdfT(double x, double a) {
     double half=0.5, PI = Math.PI, r0=0.0, r1=1.0;
     double t, betav, miss, result;

     miss = MV.Missing();
     result = r0;
     // a ≤ 0 or NaN returns MV.Missing().
     if (a > r0) {
       if (x == r0) {
         result = half;
       } else if (a == r1) {
         // With one degree of freedom the cdf is 0.5+atan(x)/π; for example, x = 1 gives 0.75.
         result = half+(Math.atan(x)/PI);
       } else {
         t = Math.abs(x);
         if (t > r1) {
           // for |x| > 1 use the argument a/(a+x^2)
           betav=a/t;
           // (a/t)/(a/t+t) equals a/(a+t²) without forming t². The beta value with shapes (a/2,
           // 1/2) is the two-sided tail beyond t, so half of it is the cdf for negative x, and 1
           // minus that half is the cdf for positive x.
           betav=betav/(betav+t);
           result=cdfBet(betav,half*a,half);
           if (!MV.IsMissing(result)) {
             result=half*result;
             if (x > r1) result=r1-result;
           }
         } else {
           // For |x| ≤ 1, betav = t²/(t²+a), and the beta value with shapes (1/2, a/2) is the
           // central probability P(|T| ≤ t). The cdf is 0.5 plus or minus half of it, following
           // the sign of x. A value flagged by MV.IsMissing passes through unchanged.
           betav=t/(t+a/t);
           result=cdfBet(betav,half,half*a);
           if (!MV.IsMissing(result)) {
             if (x < r0) result=-result;
             result=half+half*result;
           }
         }
       }
     } else {
       result=miss;
     }
     return result;
   } // End cdfT


   // dErf returns the error function at point double x
   static final double dErf(double x) {
     final double r0=0.0, r1=1.0;
     double w, t, y;
     // a holds 13-coefficient polynomials chosen by floor(x²) on [0,2.2); b holds 13-coefficient
     // polynomials chosen by floor(|x|)-2 on [2.2,6.9).
     double[] a = new double[13*11]; // Domain from 0 to 2.2
     double[] b = new double[13*13]; // Domain from 2.2 to 6.9
     int k;

     a[0]=5.958930743E-11;
     a[1]=-1.13739022964E-9;
     a[2]=1.466005199839E-8;
     a[3]=-1.635035446196E-7;
     a[4]=1.6461004480962E-6;
     a[5]=-1.492559551950604E-5;
     a[6]=0.00012055331122299264;
     a[7]=-0.0008548326981129666;
     a[8]=0.005223977624823223;
     a[9]=-0.026866170645077334;
     a[10]=0.11283791670954882;
     a[11]=-0.3761263890318375;
     a[12]=1.1283791670955126;
     a[13]=2.372510631E-11;
     a[14]=-4.5493253732E-10;
     a[15]=5.90362766598E-9;
     a[16]=-6.642090827576E-8;
     a[17]=6.7595634268133E-7;
     a[18]=-6.21188515924E-6;
     a[19]=5.10388300970969E-5;
     a[20]=-0.00037015410692956176;
     a[21]=0.00233307631218881;
     a[22]=-0.012549884771821921;
     a[23]=0.05657061146827042;
     a[24]=-0.21379664776456006;
     a[25]=0.8427007929497149;
     a[26]=9.49905026E-12;
     a[27]=-1.8310229805E-10;
     a[28]=2.39463074E-9;
     a[29]=-2.721444369609E-8;
     a[30]=2.8045522331686E-7;
     a[31]=-2.61830022482897E-6;
     a[32]=2.195455056768781E-5;
     a[33]=-0.00016358986921372656;
     a[34]=0.0010705215356411031;
     a[35]=-0.006082847181135901;
     a[36]=0.029869784652462584;
     a[37]=-0.13055593046562267;
     a[38]=0.674933236039655;
     a[39]=3.82722073E-12;
     a[40]=-7.421598602E-11;
     a[41]=9.793057408E-10;
     a[42]=-1.126008898854E-8;
     a[43]=0.00000011775134830784;
     a[44]=-0.0000011199275838265;
     a[45]=0.00000962023443095201;
     a[46]=-7.404402135070773E-5;
     a[47]=0.0005068999365414488;
     a[48]=-0.003075530514392729;
     a[49]=0.016689778925531657;
     a[50]=-0.08548534594781312;
     a[51]=0.5690907664239364;
     a[52]=1.55296588E-12;
     a[53]=-3.032205868E-11;
     a[54]=4.0424830707E-10;
     a[55]=-4.71135111493E-9;
     a[56]=5.011915876293E-8;
     a[57]=-4.8722516178974E-7;
     a[58]=4.30683284629395E-6;
     a[59]=-3.445026145385764E-5;
     a[60]=0.00024879276133931664;
     a[61]=-0.0016294094174807928;
     a[62]=0.009887863739323505;
     a[63]=-0.05962426839442304;
     a[64]=0.49766113250947636;

     b[0]=-2.9734388465E-10;
     b[1]=2.69776334046E-9;
     b[2]=-6.40788827665E-9;
     b[3]=-1.6678201321E-8;
     b[4]=-2.1854388148686E-7;
     b[5]=2.66246030457984E-6;
     b[6]=1.612722157047886E-5;
     b[7]=-0.00025616361025506627;
     b[8]=0.00015380842432375364;
     b[9]=0.00815533022524928;
     b[10]=-0.014022836638963193;
     b[11]=-0.19746892495383023;
     b[12]=0.7151172032884284;
     b[13]=-1.9510737870E-11;
     b[14]=-3.2302692214E-10;
     b[15]=5.22461866919E-9;
     b[16]=3.42940918551E-9;
     b[17]=-3.5772874310272E-7;
     b[18]=1.9999935792654E-7;
     b[19]=2.687044575042908E-5;
     b[20]=-0.00011843240273775776;
     b[21]=-0.0008099172895603227;
     b[22]=0.006610629705022412;
     b[23]=0.009095309223548273;
     b[24]=-0.20160072778491014;
     b[25]=0.5116969671872764;
     b[26]=3.147682272E-11;
     b[27]=-4.8465972408E-10;
     b[28]=6.3675740242E-10;
     b[29]=3.377623323271E-8;
     b[30]=-1.5451139637086E-7;
     b[31]=-2.03340624738438E-6;
     b[32]=0.0000194720452529505700;
     b[33]=2.854147231653228E-5;
     b[34]=-0.0010156506315220028;
     b[35]=0.0027118700352009566;
     b[36]=0.023280950354228107;
     b[37]=-0.16725021123116876;
     b[38]=0.32490054966649434;
     b[39]=2.31936337E-11;
     b[40]=-6.303206648E-11;
     b[41]=-2.64888267434E-9;
     b[42]=2.050708040581E-8;
     b[43]=1.1371857327578E-7;
     b[44]=-2.11211337219663E-6;
     b[45]=3.68797328322935E-6;
     b[46]=0.00009823686253424796;
     b[47]=-0.0006586024399045536;
     b[48]=-0.0007528581489523087;
     b[49]=0.025854344242029606;
     b[50]=-0.11637092784486193;
     b[51]=0.1826733677529661;
     b[52]=-3.67789363E-12;
     b[53]=2.0876046746E-10;
     b[54]=-1.93319027226E-9;
     b[55]=-4.35953392472E-9;
     b[56]=1.8006992266137E-7;
     b[57]=-7.8441223763969E-7;
     b[58]=-6.75407647949153E-6;
     b[59]=8.428418334440096E-5;
     b[60]=-0.00017604388937031816;
     b[61]=-0.002397296114350716;
     b[62]=0.02064129023876023;
     b[63]=-0.06905562880005864;
     b[64]=0.09084526782065479;

     w = Math.abs(x);

     if (w <= r0) {                  // Involved with x = 0
       y=r0;
     } else if (w<2.2) {             // Involved with series
       t=w*w;
       k=(int) Math.floor(t);
       t=t-k;
       k=13*k;
       y=((((((((((((a[k]*t+a[k+1])*t+a[k+2])
           *t+a[k+3])*t+a[k+4])*t+a[k+5])*t+a[k+6])
           *t+a[k+7])*t+a[k+8])*t+a[k+9])*t+a[k+10])
           *t+a[k+11])*t+a[k+12])*w;
     } else if (w<6.9) {
       // The segment is floor(|x|)-2, which ranges from 0 to 4, and the variable is the fractional
       // part of |x|. For example, x = 3.4 uses b[13..25] with t = 0.4. The polynomial value is
       // raised to the 16th power by four squarings and subtracted from 1.
       k=(int) Math.floor(w);
       t=w-k;
       k=13*(k-2);
       y=(((((((((((b[k]*t+b[k+1])*t+b[k+2])
           *t+b[k+3])*t+b[k+4])*t+b[k+5])*t+b[k+6])
           *t+b[k+7])*t+b[k+8])*t+b[k+9])*t+b[k+10])
           *t+b[k+11])*t+b[k+12];
       y=y*y;
       y=y*y;
       y=y*y;
       y=r1-y*y;
     } else {
       // At |x| ≥ 6.9 the value is taken as exactly 1.
       y=r1;
     }
     // erf is odd, so the sign of x is applied last.
     if (x < r0) {
       y=-y;
     }
     return y;
   }


   // dErfc returns the complementary error function at point double x
   static final double dErfc(double x) {
     final double p0=0.2753747415973768, p1=0.49016508058531844,
       p2=0.7743681991195386, p3=1.0792551515585667, p4=1.313146538310231,
       p5=1.3704021768233816, p6=1.1890298290927332, p7=0.8052764087529106,
       p8=0.35752427444953105, p9=0.016620792496936737, p10=-0.11946395996432542,
       p11=-0.0838864557023002, p12=0.002493672000535033, p13=0.039097684558848406,
       p14=0.016131532973325226, p15=-0.013382364453346007, p16=-0.012722381378212275,
       p17=0.003833351262648873, p18=0.007736725283135267, p19=-0.0008707796353172959,
       p20=-0.003963850973605135, p21=0.00011931402283834095, p22=0.0012710976495261409,
       pa=3.97886080735226, r0=0.0, r1=1.0, r2=2.0, rhalf=0.5, minExp=-708.39;
     double w, z, u, res1, res2, exparg;

     w = Math.abs(x);

     if (w <= r0) {
       res1=r1; // involved with x=0
     } else {
       // z = pa/(pa+|x|) maps [0,∞) into (0,1], and the polynomial runs in u = z-0.5. The result
       // z·poly·e^{-x²} is formed as exp(ln(z·poly)-x²), which is set to 0 when that exponent is
       // below minExp or when z·poly is not positive.
       z=pa/(pa+w);
       u=z-rhalf;
       res2=(((((((((p22*u+p21)*u+p20)*u+p19)*u+p18)*u+p17)*u+p16)*u+p15)
           *u+p14)*u+p13)*u+p12;
       res2=(((((((((((res2*u+p11)*u+p10)*u+p9)*u+p8)*u+p7)*u+p6)*u+p5)
           *u+p4)*u+p3)*u+p2)*u+p1)*u+p0;
       res2=z*res2;
       if (res2 > r0) {
         exparg=Math.log(res2)-w*w;
         if (exparg >= minExp) {
           res1 = Math.exp(exparg);
         } else {
           res1 = r0;
         }
       } else {
         res1=r0;
       }
       // erfc(-w) = 2-erfc(w), so negative x yields values in [1,2].
       if (x < r0) {
         res1=r2-res1;
       }
     }

     return res1;
   }


   // dnLGam returns Ln[Gamma[z]]
   static final double dnLGam(double x) {
     final double r0=0.0, r0p25=0.25, r0p5=0.5, r1=1.0,
       r2=2.0, r3p5=3.5, r4=4.0, r4p5=4.5, r8=8.0;
     double w, v, y, t;
     // a holds two polynomials for (0,0.5), b holds seven 14-coefficient polynomials for
     // [0.5,3.5), c holds 13-coefficient polynomials for [3.5,8), and d holds the coefficients of
     // the large-argument series.
     double[] a = new double[11*2];
     double[] b = new double[14*7];
     double[] c = new double[13*6];
     double[] d = new double[7];
     int k;

     a[0]=0.00009967270908702825;
     a[1]=-0.00019831672170162227;
     a[2]=-0.0011708531534962581;
     a[3]=0.007220128109483195;
     a[4]=-0.00962213009367803;
     a[5]=-0.04219772092994235;
     a[6]=0.1665386106524361;
     a[7]=-0.04200263501129018;
     a[8]=-0.6558780715206193;
     a[9]= 0.5772156649015352;
     a[10]=1.0;
     a[11]=0.00004672097259011420;
     a[12]=-0.00006812300803992063;
     a[13]=-0.0013253115907661008;
     a[14]=0.007335211781072028;
     a[15]=-0.00968095666383936;
     a[16]=-0.042176428118735405;
     a[17]=0.16653313644244427;
     a[18]=-0.04200165481709275;
     a[19]=-0.6558781879278274;
     a[20]=0.5772156731520919;
     a[21]=0.9999999997356523;

     b[0]=-4.587497028E-11;
     b[1]=1.902363396E-10;
     b[2]=0.0000000008637732336700000000;
     b[3]=0.0000000115513678861;
     b[4]=-2.556403058605E-8;
     b[5]=-1.5236723372486E-7;
     b[6]=-3.1680510638574E-6;
     b[7]=1.22903704923381E-6;
     b[8]=0.00002334372474572637;
     b[9]=0.0011154403808879769;
     b[10]=0.00344717051723469;
     b[11]=0.031982870451487885;
     b[12]=-0.327053336529554;
     b[13]=0.4012044244095393;
     b[14]=-5.184290387E-11;
     b[15]=-8.3355121068E-10;
     b[16]=-2.56167239813E-9;
     b[17]=1.455875381397E-8;
     b[18]=1.3512178394703E-7;
     b[19]=2.9898826810905E-7;
     b[20]=-3.58107254612779E-6;
     b[21]=-2.445260816156224E-5;
     b[22]=-4.417127762011821E-5;
     b[23]=0.0011285945518941657;
     b[24]=0.008046944543467282;
     b[25]=0.049197757471266916;
     b[26]=-0.24818372840948855;
     b[27]=0.11071780856646862;
     b[28]=3.0279161576E-10;
     b[29]=1.60742167357E-9;
     b[30]=-4.05596009522E-9;
     b[31]=-5.089259920266E-8;
     b[32]=-2.029496209743E-8;
     b[33]=1.35130272477793E-6;
     b[34]=3.91430041115376E-6;
     b[35]=-2.871505678061895E-5;
     b[36]=-0.00023052137536922035;
     b[37]=0.00045534656385400746;
     b[38]=0.0115344458559304;
     b[39]=0.07924014651650477;
     b[40]=-0.12152192626936503;
     b[41]=-0.07916438300260539;
     b[42]=-5.091914958E-10;
     b[43]=-1.15274986907E-9;
     b[44]=1.237873512188E-8;
     b[45]=2.937383549209E-8;
     b[46]=-3.0621450667958E-7;
     b[47]=-7.7409414949954E-7;
     b[48]=8.16753874325579E-6;
     b[49]=2.412433382517375E-5;
     b[50]=-0.000260612176060637;
     b[51]=-0.0009100008765865923;
     b[52]=0.010680938505983808;
     b[53]=0.11395654404408483;
     b[54]=0.07209569059984075;
     b[55]=-0.10971041451764267;
     b[56]=4.0119897187E-10;
     b[57]=-1.3224526679E-10;
     b[58]=-1.002723190355E-8;
     b[59]=2.569249716518E-8;
     b[60]=2.0336011868466E-7;
     b[61]=-1.1809768272606E-6;
     b[62]=-3.00660303810663E-6;
     b[63]=4.402212897757763E-5;
     b[64]=-0.00001462405876235375;
     b[65]=-0.0016487379559600127;
     b[66]=0.005139275208664437;
     b[67]=0.13843580753590579;
     b[68]=0.3273019097825406;
     b[69]=0.08588339725978625;
     b[70]=-1.5413428348E-10;
     b[71]=6.4905779353E-10;
     b[72]=1.60702811151E-9;
     b[73]=-2.655645793815E-8;
     b[74]=7.619544277956E-8;
     b[75]=4.7604380765353E-7;
     b[76]=-4.90748870866195E-6;
     b[77]=0.00000821513040821212;
     b[78]=0.00014804944070262948;
     b[79]=-0.0012215225576216323;
     b[80]=-0.0008742528920549853;
     b[81]=0.14438703699657968;
     b[82]=0.6131588973359554;
     b[83]=0.5551370815997648;
     b[84]=1.049740243E-11;
     b[85]=-2.5832017855E-10;
     b[86]=1.39591845075E-9;
     b[87]=-2.1177278325E-10;
     b[88]=-5.082950464905E-8;
     b[89]=3.7801785193343E-7;
     b[90]=-7.3982266659145E-7;
     b[91]=-1.088918441519888E-5;
     b[92]=0.00012491810452478904;
     b[93]=-0.000491717907051399;
     b[94]=-0.004257070894482665;
     b[95]=0.13595080378472757;
     b[96]=0.8951835600314951;
     b[97]=1.3107391253519625;

     c[0]=0.0000000116333640008;
     c[1]=-8.33156123568E-8;
     c[2]=3.832869977018E-7;
     c[3]=-1.5814047847688E-6;
     c[4]=6.50106723241E-6;
     c[5]=-0.0000274514060128677;
     c[6]=0.0001209015360925566;
     c[7]=-0.0005666333178228163;
     c[8]=0.0029294103665559734;
     c[9]=-0.018034008606918582;
     c[10]=0.16517887805011663;
     c[11]=1.103156640645243;
     c[12]=1.2009736023470743;
     c[13]=1.3842760642E-9;
     c[14]=-6.9417501176E-9;
     c[15]=3.42976459827E-8;
     c[16]=-1.785317236779E-7;
     c[17]=9.525947257118E-7;
     c[18]=-5.2483007560905E-6;
     c[19]=0.0000302364659535708;
     c[20]=-0.00018583961154738220;
     c[21]=0.0012634378559425383;
     c[22]=-0.010259470220195433;
     c[23]=0.12436255151950502;
     c[24]=1.3888709263595291;
     c[25]=2.4537365708424423;
     c[26]=1.298977078E-10;
     c[27]=-8.02957489E-10;
     c[28]=4.945484615E-9;
     c[29]=-3.17563534834E-8;
     c[30]=2.092136698089E-7;
     c[31]=-1.4252023958462E-6;
     c[32]=0.0000101652510114008;
     c[33]=-7.74550502862323E-5;
     c[34]=0.0006537746948291077;
     c[35]=-0.006601491253552183;
     c[36]=0.09967119349481382;
     c[37]=1.6110931485817512;
     c[38]=3.9578139676187165;
     c[39]=1.83995642E-11;
     c[40]=-1.353537034E-10;
     c[41]=9.984676809E-10;
     c[42]=-7.6346363974E-9;
     c[43]=5.99311464148E-8;
     c[44]=-4.868554120177E-7;
     c[45]=4.1441957716669E-6;
     c[46]=-3.77160856623282E-5;
     c[47]=0.0003805693126824884;
     c[48]=-0.0045979851178130195;
     c[49]=0.08314226787497912;
     c[50]=1.792911330399933;
     c[51]=5.662562059857142;
     c[52]=3.4858778E-12;
     c[53]=-2.97587783E-11;
     c[54]=2.557677575E-10;
     c[55]=-2.2705728282E-9;
     c[56]=2.0702499245E-8;
     c[57]=-1.954426390917E-7;
     c[58]=1.9343161886722E-6;
     c[59]=-2.0479024910257E-5;
     c[60]=0.0002405181940241215;
     c[61]=-0.00338420875610748;
     c[62]=0.0713079483483519;
     c[63]=1.9467574842460869;
     c[64]=7.534364236758733;

     d[0]=-0.0016331235920050082;
     d[1]=0.0008364453370338596;
     d[2]=-0.0005951894757572819;
     d[3]=0.0007936505750541542;
     d[4]=-0.0027777777773546303;
     d[5]=0.08333333333333309;
     d[6]=0.9189385332046728;

     w=x;
     // Non-positive arguments return MV.Missing().
     if (w<=r0) {
       y = MV.Missing();
     } else if (w<r0p5) {
       k=0;
       if (w>=r0p25) {
         k=11;
       }
       y=((((((((((a[k]*w+a[k+1])*w+a[k+2])*w+a[k+3])
           *w+a[k+4])*w+a[k+5])*w+a[k+6])*w+a[k+7])
           *w+a[k+8])*w+a[k+9])*w+a[k+10])*w;
       if (y>r0) {
         y=-Math.log(y);
       } else {
         y = MV.Missing();
       }
     } else if (w==r1 || w==r2) {
       y=r0;
     } else if (w<r3p5) {
       // t = w-4.5/(w+0.5) is split into segment floor(t+4), which ranges from 0 to 6 on
       // [0.5,3.5), and an offset in [-0.5,0.5). For example, w = 1.5 gives t = -0.75, segment 3
       // (b[42..55]) and offset -0.25.
       t=w-(r4p5/(w+r0p5));
       k=(int) Math.floor(t+r4);
       t=t-(k-r3p5);
       k=14*k;
       y=((((((((((((b[k]*t+b[k+1])*t+b[k+2])*t+b[k+3])*t+b[k+4])
           *t+b[k+5])*t+b[k+6])*t+b[k+7])*t+b[k+8])*t+b[k+9])*t
           +b[k+10])*t+b[k+11])*t+b[k+12])*t+b[k+13];
     } else if (w<r8) {
       // The segment is floor(w)-3, from 0 to 4, and the offset is w-(k+3.5). For example, w = 4.2
       // gives segment 1 (c[13..25]) and offset -0.3.
       k=(int) Math.floor(w)-3;
       t=w-(k+r3p5);
       k=13*k;
       y=(((((((((((c[k]*t+c[k+1])*t+c[k+2])*t+c[k+3])
           *t+c[k+4])*t+c[k+5])*t+c[k+6])*t+c[k+7])
           *t+c[k+8])*t+c[k+9])*t+c[k+10])*t+c[k+11])
           *t+c[k+12];
     } else {
       // For w ≥ 8, a polynomial in 1/w² times 1/w, plus d[6], is added to (w-½)·ln w - w
       // (Stirling's form).
       v=r1/w;
       t=v*v;
       y=(d[0]*t+d[1])*t+d[2];
       y=((y*t+d[3])*t+d[4])*t+d[5];
       y=y*v+d[6];
       y=y+((w-r0p5)*Math.log(w)-w);
     }
     return y;
   }	// end dnLGam



   // Returns the regularized incomplete gamma function at double x with shape double a;
   // qcdf selects the lower tail, otherwise the upper tail is returned.
   static final double gammad(double x, double a, boolean qcdf) {
     // minExp floors exponents, oflo rescales the continued-fraction recurrences, maxInt caps the
     // series-length estimate, and tol sets convergence for both expansions.
     final double minExp=-708.39, maxExp=709.78, oflo=Math.sqrt(Double.MAX_VALUE),
       maxInt=Integer.MAX_VALUE, logTen=Math.log(10.0), r0=0.0, r1=1.0, r2=2.0,
       r3=3.0, r4=4.0, r9=9.0, r10=10.0, rhalf=0.5, tol=1.0e-14;
     double exparg, cc, rn, pn1, pn2, pn3, pn4, pn5, pn6,
       xinbta, apb, nterm, p1, x0;
     double miss, result;
     int retcod;
     int method;
     boolean qcont;

     result = r0;
     exparg = r0;
     retcod = 0;
     qcont = true;
     method = 0;
     miss = MV.Missing();
     // With a = 1 the upper tail is exactly e^{-x} (0 if -x < minExp) and the lower tail is 1
     // minus it. x ≤ 0 gives 0 for the lower tail and 1 for the upper. a ≤ 0 or NaN ends as
     // MV.Missing().
     if (a > r0) {					// Check some extreme conditions
       if (x > r0) {
         if (a == r1) {
           qcont = false;
           exparg = -x;
           if (exparg >= minExp) {
             result=Math.exp(exparg);
           }
           if (qcdf) result=r1-result;
         }
       } else {
         qcont = false;
         if (!qcdf) {
           result = r1;
         } else {
           result = r0;
         }
       }
     } else {
       retcod = 1;
       qcont = false;
     }

     if (qcont) {					// Determine the method
       // The series serves x ≤ 1 or x ≤ a, and nterm estimates how many terms it needs. For
       // example, x = 0.5 and a = 2 give log10(1/6) ≈ -0.778, then -14/-0.778 ≈ 18.0, then 10+2√18
       // ≈ 18.5. If the square of the estimate reaches Integer.MAX_VALUE, method 3 is used
       // instead.
       if (x <= r1 || x <= a) {
         method = 1;
         nterm = Math.log(x/(a+r1))/logTen;
         if (nterm != r0) {
           nterm = Math.log(tol)/logTen/nterm;
           if (nterm > r0) {
             nterm = r10+r2*Math.sqrt(nterm);
             x0 = nterm*nterm;
             if (x0 >= maxInt) method=3;
           }
         } else {
           method = 3;
         }
         if (method == 1) {
           // exparg temporarily holds a log-gamma value. If it equals MV.Missing(), method 3 is
           // used instead; so is the case 4·ln x ≥ maxExp for the continued fraction.
           exparg = dnLGam(a+r1);
           if (exparg == miss) {
             method = 3;
           }
         }
       } else {
         method = 2;
         exparg = dnLGam(a);
         if (exparg == miss || r4*Math.log(x) >= maxExp) {
           method = 3;
         }
       }
     }
     if (method == 1 || method == 2) {
       // Turns exparg into the log prefactor a·ln x - x - lnΓ(·).
       exparg = a*Math.log(x)-(exparg+x);
     }
     if (method == 1) {
       xinbta = a;
       cc = r1;
       result = r1;
       // Adds terms x^n/((a+1)…(a+n)) to 1 until a term falls below tol; each ratio x/xinbta is
       // below 1 because x ≤ 1 or x ≤ a. A log result above 0 would mean a probability over 1 and
       // switches to method 3, while underflow gives 0 for the lower tail and 1 for the upper.
       do {
         xinbta=xinbta+r1;
         cc=cc*x/xinbta;
         result=result+cc;
       } while (!(cc < tol));
       exparg=exparg+Math.log(result);
       if (exparg > r0) {
         method = 3;
       } else if (exparg >= minExp) {
         result=Math.exp(exparg);
         if (!qcdf) result=1.0-result;
       } else {
         if (qcdf) {
           result = r0;
         } else {
           result = r1;
         }
       }
     }
     if (method == 2) {
       // The continued fraction for the upper tail runs two three-term recurrences whose ratio
       // pn5/pn6 is the current convergent. A zero pn6 skips that pass, and a convergent is
       // accepted when it changes by at most min(tol, tol·rn).
       xinbta = r1-a;
       apb = xinbta+x+r1;
       cc = r0;
       pn1 = r1;
       pn2 = x;
       pn3 = x+r1;
       pn4 = x*apb;
       result = pn3/pn4;
       do {
         xinbta=xinbta+r1;
         apb=apb+r2;
         cc=cc+r1;
         p1=xinbta*cc;
         pn5=apb*pn3-p1*pn1;
         pn6=apb*pn4-p1*pn2;
         if (Math.abs(pn6) > r0) {
           rn=pn5/pn6;
           if (Math.abs(result-rn) <= Math.min(tol,tol*rn)) {
             // On convergence the same log test applies: an exponent above 0 switches to method 3,
             // underflow yields 0 for the upper tail and 1 for the lower, and otherwise the lower
             // tail is 1 minus the upper-tail value.
             exparg=exparg+Math.log(result);
             if (exparg > r0) {
               method = 3;
               break;
             } else if (exparg >= minExp) {
               result=Math.exp(exparg);
               if (qcdf) result=1.0-result;
               break;
             } else {
               if (qcdf) {
                 result = r1;
                 break;
               } else {
                 result = r0;
                 break;
               }
             }
           }
           result=rn;
         }
         pn1=pn3;
         pn2=pn4;
         pn3=pn5;
         pn4=pn6;
         // Dividing all four values by oflo keeps them finite without changing either ratio.
         if (Math.abs(pn5) >= oflo) {
           pn1=pn1/oflo;
           pn2=pn2/oflo;
           pn3=pn3/oflo;
           pn4=pn4/oflo;
         }
       } while (true);
     }
     if (method == 3) {
       // For the upper tail with a ≥ 0.5, the deviate is built from pn1 = (a-½)/x. pn1 = 0 and pn1
       // = 1 get their own square-root factors, because the general expression would form 0·ln 0
       // or 0/0 there.
       pn1=(a-rhalf)/x;
       if (!qcdf && !(a < rhalf)) {
         if (pn1 == r0) {
           pn2 = Math.sqrt(r2/x);
         } else if (pn1 == r1) {
           pn2 = Math.sqrt(r1/x);
         } else {
           pn2 = r2*(r1+pn1*Math.log(pn1)-pn1);
           pn2 = Math.sqrt(pn2/x)/Math.abs(r1-pn1);
         }
         pn1 = (a+0.022/a-x-1.0/3.0)*pn2;
         result = prbNrm(pn1);
       } else {
         // Otherwise the Wilson–Hilferty deviate 3√a·((x/a)^{1/3}+1/(9a)-1) is used; x = a reduces
         // it to 1/(3√a). The deviate is negated for the upper tail.
         pn2 = r3*Math.sqrt(a);
         if (x == a) {
           pn1 = r1/pn2;
         } else {
           exparg = Math.log(x/a)/r3;
           if (exparg >= minExp) {
             pn3 = Math.exp(exparg);
           } else {
             pn3 = r0;
           }
           pn1=pn2*(pn3+(r1/(r9*a))-r1);
         }
         if (!qcdf) pn1=-pn1;
         result=prbNrm(pn1);
       }
     }
     if (retcod > 0) result=miss;
     return result;
   }	// end gammad

   // idfchb computes the inverse of the chi-squared distribution function
   // by bisection on the gamma cdf, starting from start
   static final double idfchb(double p, double df, double start) {
     final double EPS=1.0e-8, HALF=0.5;
     final int MAXIT=40;
     final double R0=0.0, R2=2.0;
     int iter, retcod;
     double result,gdf,gdiff,gl,gm,gr,pl,pm,pr;
     double miss;
     iter=0;
     gdf=0.0;
     gdiff=0.0;
     gl=0.0;
     gm=0.0;
     gr=0.0;
     pl=0.0;
     pm=0.0;
     pr=0.0;
     result= 0.0;
     retcod=0;
     miss=MV.Missing();
     retcod=0;
     // The search runs on the gamma scale with shape df/2, and gm is doubled back at the end. The
     // bracket start/4 to start therefore spans chi-squared values start/2 to 2·start.
     gdf=df*0.5;
     // A non-positive start gives no bracket and ends as MV.Missing().
     if (start > 0.0) {
       gl=start*0.5*0.5;   //give some room on each side so we can find an upper bound
       gr=start;
     } else {
       retcod=1;
     }
     if (retcod == 0) {
       pl=gammad(gl,gdf,true);
       if (!MV.IsMissing(pl)) {
         pr=gammad(gr,gdf,true);
         if (MV.IsMissing(pr)) retcod=2;
       } else {
         retcod=2;
       }
     }
     // The lower end must have cdf ≤ p, otherwise the bracket cannot contain the answer and the
     // search fails.
     if (retcod == 0) {       // the initial values do not span the probability
       if (!(pl <= p)) {
         retcod=2;
       }
     }
     if (retcod == 0) {
       // If the upper end's cdf is below p, gr is doubled once; if it still falls short, the
       // result is MV.Missing().
       if (!(pr >= p)) {      // search for the upper limit
         gr=gr*2.0;
         pr=gammad(gr,gdf,true);
         if (MV.IsMissing(pr)) {
           retcod=2;
         } else {
           if (!(pr >= p)) {
             retcod=2;
           }
         }
       }
     }
     if (retcod == 0) {       // Bisect half Gamma Distribution
       iter=1;
       gdiff=gr-gl;
       gm=(gr+gl)*0.5;
       // Bisection keeps cdf(gl) ≤ p ≤ cdf(gr). It stops after 40 halvings, or once the width is
       // at most 1e-8 times the midpoint; a width of 0.75·start shrinks by 2^40 in that many
       // passes.
       while (iter <= MAXIT && gdiff > EPS*gm) {
         if (retcod == 0) {
           pm=gammad(gm,gdf,true);
           if (!MV.IsMissing(pm)) {
             if (pm > p) {
               gr=gm;
             } else {
               gl=gm;
             }
           } else {
             retcod=2;
           }
         }
         iter++;
         gdiff=gr-gl;
         gm=(gr+gl)*0.5;
       }
     }
     if (retcod > 0) {
       result=miss;
     } else {
       result=gm*2.0;
     }
     return result;
   }



   // idfChi estimates x from given p, q where x is such that P(X^2(n) <= x)=1-q=p
   static final double idfChi(double p, double df) {
     // expupp caps exponents: larger ones end with retcod 2. EPS is the relative convergence
     // tolerance for the refinement, and c1 is the looser tolerance of the small-df start
     // iteration.
     final double minExp=-708.39, maxExp=709.78, expupp=141.956, EPS=5.0e-7, HALF=0.5,
       LN2=0.693147180559945286, MAXIT=20, R0=0.0, R1=1.0, R2=2.0, R3=3.0, R6=6.0;
     final float c1=0.01F, c2=0.222222F, c3=0.32F, c4=0.4F, c5=1.24F, c6=2.2F, c7=4.67F,
       c8=6.66F, c9=6.73F, c10=13.32F, c11=60.0F, c12=70.0F, c13=84.0F, c14=105.0F,
       c15=120.0F, c16=127.0F, c17=140.0F, c18=1175.0F, c19=210.0F, c20=252.0F, c21=2264.0F,
       c22=294.0F, c23=346.0F, c24=420.0F, c25=462.0F, c26=606.0F, c27=672.0F, c28=707.0F,
       c29=735.0F, c30=889.0F, c31=932.0F, c32=966.0F, c33=1141.0F, c34=1182.0F, c35=1278.0F,
       c36=1740.0F, c37=2520.0F, c38=5040.0F;
     double a, b, c, ch , exparg, g, gamout, miss, p1, p2, q, result,
       s1, s2, s3, s4, s5, s6, start, t, x, xx;
     int retcod, i;
     boolean qcont;

     a=0.0;
     b=0.0;
     c=0.0;
     ch=0.0;
     exparg=0.0;
     g=0.0;
     gamout=0.0;
     miss=0.0;
     p1=0.0;
     p2=0.0;
     q=0.0;
     result=0.0;
     retcod=0;
     s1=0.0;
     s2=0.0;
     s3=0.0;
     s4=0.0;
     s5=0.0;
     s6=0.0;
     start=0.0;
     t=0.0;
     x=0.0;
     xx=0.0;
     retcod=0;
     miss=MV.Missing();
     qcont = false;
     // p must lie in [0,1) and df must be positive; p = 0 returns 0 directly, and other inputs end
     // as MV.Missing().
     if (p >= 0.0 && p < 1.0 && df > 0.0) {
       if (p == 0.0) {
         result = 0.0;
       } else {
         qcont = true;
       }
     } else {
       retcod = 1;
     }

     if (qcont) {
       // xx = df/2 is the gamma shape, g is its log-gamma and c = xx-1; all three feed both the
       // starting estimates and the refinement.
       xx = HALF*df;
       g = dnLGam(xx);
       c = xx-1.0;
       // When df < -1.24·ln p, the start is (p·xx·Γ(xx)·2^xx)^{1/xx}, formed in logs; a start
       // below EPS is returned as the answer.
       if (df < -c5*Math.log(p)) {
         exparg = (Math.log(p)+Math.log(xx)+g+xx*LN2)/xx;
         if (exparg < minExp) {
           ch = R0;
         } else if (exparg > expupp) {
           retcod = 2;
           qcont = false;
         } else {
           ch = Math.exp(exparg);
         }
         if (ch < EPS) {
           result = ch;
           qcont = false;
         }
       } else if (df <= c3) {
         ch = c4;
         a = Math.log(R1-p);
         do {
           q=ch;
           p1=R1+ch*(c7+ch);
           p2=ch*(c9+ch*(c8+ch));
           t=-HALF+(c7+R2*ch)/p1-(c9+ch*(c10+R3*ch))/p2;
           exparg = a+g+HALF*ch+c*LN2+Math.log(p2)-Math.log(p1);
           if (exparg < minExp) {
             ch = ch+-R1/t;
           } else if (exparg > expupp) {
             retcod = 2;
             qcont = false;
           } else {
             ch = ch+-(R1-Math.exp(exparg))/t;
           }
         } while (Math.abs(q/ch-R1) > c1 && qcont);
       } else {                       //Asymptotic Inverse
         // Otherwise the start is df·s1³, where s1 comes from the normal quantile. It is computed
         // in logs with the sign of s1 restored, and when it exceeds 6+2.2·df it is replaced by a
         // log-based formula.
         x = probit(p);
         if (MV.IsMissing(x)) {
           retcod = 2;
           qcont = false;
         }
         if (qcont) {
           p1=c2/df;
           s1=x*Math.sqrt(p1)+R1-p1;
           if (s1 == R0) {
             ch = R0;
           } else {
             exparg = Math.log(df)+R3*Math.log(Math.abs(s1));
             if (exparg < minExp) {
               ch = R0;
             } else if (exparg > expupp) {
               retcod = 2;
               qcont = false;
             } else {
               ch = Math.exp(exparg);
               if (s1 < R0) ch = -ch;
             }
           }
           if (ch > R6+c6*df && qcont) ch=-R2*(Math.log(R1-p)-c*Math.log(HALF*ch)+g);
         }
       }
     }

     if (qcont) {
       start=ch;
       // Each of at most MAXIT steps measures p2, the gap between p and the chi-squared cdf at ch,
       // and scales it by the inverse density into t. The polynomials s1…s6 in a, b and c then add
       // higher-order corrections, and the loop stops once the change is at most EPS·ch.
       for (i=1; i <= MAXIT; i++) {
         if (ch <= R0) {
           retcod = 2;
           break;
         }
         q=ch;
         p1=HALF*ch;
         gamout=gammad(p1,xx,true);
         if (MV.IsMissing(gamout)) {
           retcod = 2;
           break;
         }
         p2=p-gamout;
         exparg = xx*LN2+g+p1-c*Math.log(ch);
         if (exparg < minExp) {
           t = 0.0;
         } else if (exparg > expupp) {
           retcod = 2;
           break;
         } else {
           t=p2*Math.exp(exparg);
         }
         b=t/ch;
         a=HALF*t-b*c;
         s1 = (c19+a*(c17+a*(c14+a*(c13+a*(c12+c11*a))))) / c24;
         s2 = (c24+a*(c29+a*(c32+a*(c33+c35*a)))) / c37;
         s3 = (c19+a*(c25+a*(c28+c31*a))) / c37;
         s4 = (c20+a*(c27+c34*a)+c*(c22+a*(c30+c36*a))) / c38;
         s5 = (c13+c21*a+c*(c18+c26*a)) / c37;
         s6 = (c15+c*(c23+c16*c)) / c38;
         ch=ch+t*(R1+HALF*t*s1-b*c*(s1-b*(s2-b*(s3-b*(s4-b*(s5-b*s6))))));
         if (Math.abs(q-ch) <= EPS*ch) {
           result = ch;
           qcont = false;
           break;
         }
       }
     }

     // If the refinement did not converge, bisection starts from the initial estimate.
     if (qcont) {
       result=idfchb (p,df,start);
     }
     if (retcod > 0) result=miss;
     return result;
   } // end idfChi


   // idfF estimates x from given p, m and n where x is such that P(X^2(m,n) <= x) = 1 - q = p
   static final double idfF(double p, double a, double b) {
     final double r0=0.0, r1=1.0, r2=2.0;
     double miss,result;

     miss = MV.Missing();
     // p must be in [0,1) and both degrees of freedom positive; p = 0 gives 0.
     if (p >= r0 && p < r1 && a > r0 && b > r0) {
       if (p > r0) {
         // y = betInv(p, a/2, b/2) inverts the beta form of F, and x = (b/a)·y/(1-y) maps y back.
         // For example, a = b = 2 and p = 0.5 give y = 0.5 and x = 1. A y outside [0,1), including
         // betInv's -1.0, becomes MV.Missing().
         result=betInv(p, a/r2, b/r2);
         if (!MV.IsMissing(result)) {
           if (result >= r0 && result < r1) {
             result=b/a*(result/(r1-result));
           } else {
             result=miss;
           }
         }
       } else {
         result=r0;
       }
     } else {
       result=miss;
     }
     return result;
   } // end IdfF


   // IdfT estimates x from given p and n, where x is such that P(T(n) <= x) = 1 - q = p
   static final double idfT(double p, double df) {
	   double betarg, betout, result;
	   int retcod = 0;

	   result = 0.0;

	   // p = 0.5 returns 0. Otherwise the two-sided tail 2·min(p,1-p) goes to betInv with shapes
	   // df/2 and 1/2, giving y = df/(df+t²), so t² = df(1/y-1). For example, df = 1 and p = 0.75
	   // give betarg 0.5, y = 0.5 and t = 1, which stays positive because p > 0.5.
	   if (p != 0.5) {
		   if (p < 0.5) {
			   betarg = p+p;                  // 2P
		   } else {
			   betarg = 2.0-p-p;              // 2Q
		   }
		   betout = betInv(betarg,df*0.5,0.5);      // x=1/(1+t^2/df)
		   // -1.0 is betInv's result for rejected arguments; for example, p outside [0,1] pushes
		   // betarg below 0.
		   if (betout == -1.0) {
			   retcod = 2;                     // error
		   } else {
			   result = df*(1.0/betout-1.0);
			   if (result >= 0.0) {
				   result = Math.sqrt(result);
				   if (p < 0.5)  result = - result;
			   } else {
				   retcod = 2; // error
			   }
		   }
		   if (retcod > 0) result = MV.Missing();
	   }
	   return result;
   } // end IdfT


   // prbNrm returns the probability that a standard normal variable does not exceed Z
   static final double prbNrm(double z) {
     double half=0.5, r0=0.0, r1=1.0, result;

     // For positive z the result is ½(1+erf(z/√2)). For negative z it is ½·erfc(|z|/√2), which
     // avoids adding 1 to a value near -1 far in the lower tail. z = 0 gives 0.5.
     if (z > r0) {
       result = half * (dErf(z/Math.sqrt(2.0))+r1);
     } else if (z < r0) {
       result = half * dErfc(-z/Math.sqrt(2.0));
     } else {
       result = half;
     }

     return result;
   } // end PrbNrm


   // returns  prbNrm^{-1}([N(0,1) <=  z])
   static final double probit(double p) {
     final double const1=0.180625, const2=1.6, half=.5,one=1.0, split1=.425, split2=5,
       zero=0,a0=3.3871328727963665,a1=133.14166789178438,a2=1971.5909503065513,
       a3=13731.69376550946,a4=45921.95393154987,a5=67265.7709270087,a6=33430.57558358813,
       a7=2509.0809287301227,b1=42.31333070160091,b2=687.1870074920579,
       b3=5394.196021424751,b4=21213.794301586597,b5=39307.89580009271,b6=28729.085735721943,
       b7=5226.495278852854,c0=1.4234371107496835,c1=4.630337846156546,
       c2=5.769497221460691,c3=3.6478483247632045,c4=1.2704582524523684,c5=.2417807251774506,
       c6=.022723844989269184,c7=.0007745450142783414,d1=2.053191626637759,d2=1.6763848301838038,
       d3=.6897673349851,d4=.14810397642748008,d5=.015198666563616457,d6=.0005475938084995345,
       d7=1.0507500716444169e-9,e0=6.657904643501103,e1=5.463784911164114,
       e2=1.7848265399172913,e3=.29656057182850487,e4=.026532189526576124,e5=.0012426609473880784,
       e6=2.7115555687434876e-5,e7=2.0103343992922881e-7,f1=.599832206555888,f2=.1369298809227358,
       f3=.014875361290850615,f4=.0007868691311456133,f5=.000018463183175100548,
       f6=1.421511758316446e-7,f7=2.0442631033899397e-15;
     double result, r, q;

     // Only the open interval (0,1) is accepted; 0, 1 and values outside return MV.Missing().
     if (p <= zero || p >= one) {
       result = MV.Missing();
     } else {
     	q=p-half;
        if (q==zero) {
          result = zero;
        } else if (Math.abs(q) <= split1) {
          r=const1-q*q;
          result=q*(((((((a7*r+a6)*r+a5)*r+a4)*r+a3)*r+a2)*r+a1)
        		  *r+a0)/(((((((b7*r+b6)*r+b5)*r+b4)*r+b3)*r+b2)*r+b1)*r+one);
        } else {
          // In the tails, r = √(-ln(min(p,1-p))). Values up to 5 use the second rational function
          // after shifting r by 1.6, and larger values use the third after shifting by 5. For
          // example, p = 0.01 gives r ≈ 2.146 and a shifted argument of 0.546; the sign is
          // negative for p < 0.5.
          if (q < zero) {
            r=p;
          } else {
            r=one-p;
          }

          r=Math.sqrt(-Math.log(r));
          if (r <= split2) {
            r=r-const2;
            result=(((((((c7*r+c6)*r+c5)*r+c4)*r+c3)*r+c2)*r+c1)
            		*r+c0)/(((((((d7*r+d6)*r+d5)*r+d4)*r+d3)*r+d2)*r+d1)*r+one);
          } else {
            r=r-split2;
            result=(((((((e7*r+e6)*r+e5)*r+e4)*r+e3)*r+e2)*r+e1)
            		*r+e0)/(((((((f7*r+f6)*r+f5)*r+f4)*r+f3)*r+f2)*r+f1)*r+one);
          }

          if (q < zero) result=-result;
        }  // Fill in the tails of the distribution
      }

      return result;
   } // end Probit

}   // end class
